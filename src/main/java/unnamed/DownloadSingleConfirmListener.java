package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

/**
 * Confirm button of the single-launcher download dialog: starts the download check, then closes
 * the dialog.
 */
public class DownloadSingleConfirmListener implements View.OnClickListener {
    final LockHomeKeyActivity activity;
    final ConfirmDialog dialog;

    public DownloadSingleConfirmListener(LockHomeKeyActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        LockHomeKeyActivity.accessStartSingleLauncherDownload(activity);
        dialog.dismiss();
    }
}
