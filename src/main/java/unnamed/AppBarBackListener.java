package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

/**
 * The application bar's return button closes the Home-key screen.
 */
public class AppBarBackListener implements View.OnClickListener {
    final LockHomeKeyActivity activity;

    public AppBarBackListener(LockHomeKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
