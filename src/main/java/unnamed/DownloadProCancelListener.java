package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

/**
 * Cancel button of the pro-launcher download dialog: only closes the dialog.
 */
public class DownloadProCancelListener implements View.OnClickListener {
    final LockHomeKeyActivity activity;
    final ConfirmDialog dialog;

    public DownloadProCancelListener(LockHomeKeyActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
