/*
 * Holds the device's SDK level in a static constant that is read once when the class loads.
 */
package unnamed;

import android.os.Build;

public class SdkVersion {
    public static final int sdkInt = Build.VERSION.SDK_INT;
}
