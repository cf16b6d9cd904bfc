/*
 * Builds one line from Build fields and the package's own version. If the package lookup fails,
 * the version is left blank.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * One line about the device and the app, added to crash reports.
 */
public final class EnvironmentInfo {

  public static String describe(Context context) {
    String app = "";
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      // For example, versionName 1.0 with versionCode 5 gives 1.0(5).
      app = info.versionName + "(" + info.versionCode + ")";
    } catch (Exception e) {
    }
    return "model=" + Build.MANUFACTURER + " " + Build.MODEL + ", android=" + Build.VERSION.RELEASE
        + " (sdk " + Build.VERSION.SDK_INT + "), app=" + context.getPackageName() + " " + app;
  }
}
