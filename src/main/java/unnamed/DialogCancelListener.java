package unnamed;

import android.content.DialogInterface;

/**
 * Cancel listener of the dialogs built by ScreenLockHelper that have none of their own: makes
 * sure the dialog is gone.
 */
public class DialogCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
