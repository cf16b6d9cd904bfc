package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

/**
 * Opens the launcher chooser dialog on the activity when the view is clicked.
 */
public class HomeKeyMenuClickListener implements View.OnClickListener {

    final LockHomeKeyActivity activity;

    public HomeKeyMenuClickListener(LockHomeKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LockHomeKeyActivity.accessShowLauncherChooserDialog(activity);
    }
}
