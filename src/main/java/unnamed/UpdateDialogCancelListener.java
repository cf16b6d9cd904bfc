/*
 * Click listener that only dismisses the ConfirmDialog it was built with, whatever view was
 * clicked.
 */
package unnamed;

import android.view.View;

class UpdateDialogCancelListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    UpdateDialogCancelListener(UpdateManager updateManager, ConfirmDialog confirmdialog)
    {
        manager = updateManager;
        dialog = confirmdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }

    final UpdateManager manager;
}
