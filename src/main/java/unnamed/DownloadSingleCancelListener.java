package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

/**
 * Cancel button of the single-launcher download dialog: only closes the dialog.
 */
public class DownloadSingleCancelListener implements View.OnClickListener {
    final LockHomeKeyActivity activity;
    final ConfirmDialog dialog;

    public DownloadSingleCancelListener(LockHomeKeyActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
