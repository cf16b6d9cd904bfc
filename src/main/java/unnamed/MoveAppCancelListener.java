/*
 * Cancel button of the move-app dialog built by PrepareHandler: with the checkbox ticked it stores
 * the discard flag, which PrepareHandler checks before showing that dialog again, then dismisses.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

class MoveAppCancelListener implements DialogInterface.OnClickListener {
    final PrepareHandler handler;
    final CheckBox checkBox;
    MoveAppCancelListener(PrepareHandler prepareHandler, CheckBox showAgainCheckBox) {
        this.handler = prepareHandler;
        this.checkBox = showAgainCheckBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.checkBox.isChecked()) {
            AppSettings.setDiscardSdDialog(handler.controller.context, true);
        }
        dialog.dismiss();
    }
}
