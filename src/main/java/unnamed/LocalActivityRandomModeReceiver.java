/*
 * Broadcast receiver for the local theme activity. On any broadcast it closes and clears the
 * activity's wait dialog, reloads the tab controller's adapter, and toasts the random switch mode
 * now in force.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.local.LockScreenLocalActivity;

public class LocalActivityRandomModeReceiver extends BroadcastReceiver {
    public LocalActivityRandomModeReceiver(LockScreenLocalActivity a) {
        this.activity = a;
    }

    final LockScreenLocalActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LockScreenLocalActivity.getWaitDialog(activity) != null) {
            LockScreenLocalActivity.getWaitDialog(activity).dismiss();
            // Clearing the stored reference keeps a later broadcast from dismissing the same
            // dialog again.
            LockScreenLocalActivity.setWaitDialog(activity, null);
        }
        if (LockScreenLocalActivity.getTabController(activity) != null) {
            LockScreenLocalActivity.getTabController(activity).reloadAdapter();
        }
        // The mode is an index into random_theme_mode_array; for example, index 1 picks the
        // array's second label, which fills the format slot of open_random_mode.
        int index = ScreenLockHelper.getRandomSwitchMode(context);
        Toast.makeText(context, String.format(
                activity.getResources().getString(R.string.open_random_mode),
                activity.getResources().getStringArray(R.array.random_theme_mode_array)[index]), Toast.LENGTH_SHORT).show();
    }
}
