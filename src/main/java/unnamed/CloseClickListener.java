/*
 * Closes the uninstall notice screen when the bound view is clicked, by finishing the
 * UninstallNoticeActivity it was built with.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.UninstallNoticeActivity;

/**
 * On-click listener for the Close button.
 *
 */
public class CloseClickListener implements View.OnClickListener {

    final UninstallNoticeActivity activity;

    public CloseClickListener(UninstallNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
