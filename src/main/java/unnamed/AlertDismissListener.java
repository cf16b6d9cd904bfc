/*
 * Click handler for the positive button of the no-update alert built by
 * UpdateManager.createDialog. Clicking it dismisses that same alert.
 */
package unnamed;

import android.view.View;

class AlertDismissListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    AlertDismissListener(UpdateManager updateManager, ConfirmDialog confirmdialog)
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
