package unnamed;

import android.view.View;

/**
 * Cancel button of the launcher download dialog: only closes it.
 */
public class LauncherDownloadCancelListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    public LauncherDownloadCancelListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
