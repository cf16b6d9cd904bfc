/*
 * Move button of the move-app dialog built by PrepareHandler: it opens the system app-details
 * screen for this app's package and, with the checkbox ticked, stores the discard flag that keeps
 * PrepareHandler from showing the dialog again.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

class MoveAppConfirmListener implements DialogInterface.OnClickListener {
    final PrepareHandler handler;
    final CheckBox checkBox;
    MoveAppConfirmListener(PrepareHandler prepareHandler, CheckBox showAgainCheckBox) {
        this.handler = prepareHandler;
        this.checkBox = showAgainCheckBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrepareController.openAppDetails(handler.controller.context, ScreenLockApi.getAppPackageName());
        if (this.checkBox.isChecked()) {
            AppSettings.setDiscardSdDialog(handler.controller.context, true);
        }
    }
}
