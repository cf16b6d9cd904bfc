package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

/**
 * Starts the set-default chooser on the activity when the view is clicked.
 */
public class HomeKeyMenuClickListener implements View.OnClickListener {

    final LockHomeKeyActivity activity;

    public HomeKeyMenuClickListener(LockHomeKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LockHomeKeyActivity.startSetDefaultChooser(activity);
    }
}
