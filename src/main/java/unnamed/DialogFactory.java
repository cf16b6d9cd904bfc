package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Gate for work that may open dialogs over a screen: allowed unless the screen is finishing.
 */
public class DialogFactory {

    public static boolean isAllowed(Context context) {
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }
}
