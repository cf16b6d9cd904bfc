/*
 * View click listener that forwards each tap to LockHomeKeyActivity.accessShowClearDefaultDialog,
 * passing the activity captured at construction; the tapped view is ignored.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

public class HomeKeyBackClickListener implements View.OnClickListener {

    final LockHomeKeyActivity activity;

    public HomeKeyBackClickListener(LockHomeKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LockHomeKeyActivity.accessShowClearDefaultDialog(activity);
    }
}
