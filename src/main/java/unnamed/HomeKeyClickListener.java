/*
 * View click listener that forwards each tap to LockHomeKeyActivity.accessShowSetDefaultDialog,
 * passing the activity captured at construction; the view is ignored.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

public class HomeKeyClickListener implements View.OnClickListener {

    final LockHomeKeyActivity activity;

    public HomeKeyClickListener(LockHomeKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LockHomeKeyActivity.accessShowSetDefaultDialog(activity);
    }
}
