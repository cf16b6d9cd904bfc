/*
 * Listener that UpdateManager.createDialog sets on the update wait view; when the view reports an
 * event, the listener dismisses that wait view.
 */
package unnamed;

import android.app.Dialog;

class WaitDialogDismissListener implements DialogListener {
    final WaitDialogView waitView;

    WaitDialogDismissListener(UpdateManager updateManager, WaitDialogView waitdialogview)
    {
        manager = updateManager;
        waitView = waitdialogview;
    }

    @Override
    public void onDialog(Dialog dialog)
    {
        waitView.dismiss();
    }

    final UpdateManager manager;
}
