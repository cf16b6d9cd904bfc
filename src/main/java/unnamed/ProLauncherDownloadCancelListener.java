/*
 * Holds the center activity and the ConfirmDialog it was built with, and ends that dialog on each
 * click.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;

public class ProLauncherDownloadCancelListener implements View.OnClickListener {
    /**
     * The fields are declared below the constructor but, being final, they are assigned here
     * before any click.
     */
    public ProLauncherDownloadCancelListener(MainScreenLockCenterActivity a, ConfirmDialog dialog) {
        this.activity = a;
        this.dialog = dialog;
    }

    final MainScreenLockCenterActivity activity;
    final ConfirmDialog dialog;

    @Override
    public void onClick(View view) {
        // Closes the confirm dialog with no other action, unlike ConfirmClickListener.
        dialog.dismiss();
    }
}
