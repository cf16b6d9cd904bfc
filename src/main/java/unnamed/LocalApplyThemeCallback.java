/*
 * Handles the result of applying a theme from the local preview screen; only a result of 1 does
 * anything, and every other value is ignored.
 */
package unnamed;

import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.local.LocalPreviewActivity;

public class LocalApplyThemeCallback implements InstallResultListener {

    final LocalPreviewActivity activity;

    public LocalApplyThemeCallback(LocalPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        // Any nonzero random-switch mode is cancelled first, with a notice toast. Then the preview
        // is refreshed from the activity's theme data and a success toast is shown.
        if(result == 1){
            if (ScreenLockHelper.getRandomSwitchMode(activity.getApplicationContext()) != 0) {
                ScreenLockHelper.cancelRandomSwitch(activity.getApplicationContext());
                Toast.makeText(activity.getApplicationContext(), R.string.close_random_mode,
                        Toast.LENGTH_SHORT).show();
            }
            activity.showItem(LocalPreviewActivity.getThemeData(activity));
            Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.applytheme_text),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
