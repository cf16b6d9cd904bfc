/*
 * Reacts to the result of a theme install on the preview screen. A result of 1 turns off random
 * switching if it is on, shows the theme info again and toasts that the theme was applied. Any
 * other result does nothing.
 */
package unnamed;

import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.center.CenterPreviewActivity;

public class ApplyThemeCallback implements InstallResultListener {
    final CenterPreviewActivity activity;

    public ApplyThemeCallback(CenterPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        if (result == 1) {
            // Random mode is cancelled, with its own toast, only when the mode is nonzero, so
            // applying a theme never leaves random switching running.
            if (ScreenLockHelper.getRandomSwitchMode(activity.getApplicationContext()) != 0) {
                ScreenLockHelper.cancelRandomSwitch(activity.getApplicationContext());
                Toast.makeText(activity.getApplicationContext(), R.string.close_random_mode, 0).show();
            }
            activity.showItem(CenterPreviewActivity.getThemeInfo(activity));
            Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.applytheme_text), 0).show();
        }
    }
}
