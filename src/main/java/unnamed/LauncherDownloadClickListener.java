package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Confirm button of the launcher download dialog: checks for the launcher's download (then
 * downloads it, or tells that it failed) and closes the dialog.
 */
public class LauncherDownloadClickListener implements View.OnClickListener {
    final Context context;
    final ConfirmDialog dialog;

    public LauncherDownloadClickListener(Context context, ConfirmDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ScreenLockHelper.openOrDownloadLauncher(context);
        dialog.dismiss();
    }
}
