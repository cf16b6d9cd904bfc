/*
 * Item click listener for dialog lists that AlertParams builds when itemsListener is set: it
 * reports the clicked index and closes the dialog for plain lists.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.launcher.dialog.AlertController;

class SingleChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final AlertController controller;
    final AlertParams builder;

    SingleChoiceItemClickListener(AlertParams alertParams, AlertController alertController) {
        builder = alertParams;
        controller = alertController;
    }

    public void onItemClick(AdapterView parent, View v, int position, long id) {
        builder.itemsListener.onClick(AlertController.getDialogInterface(controller), position);
        // Single-choice lists stay open after a click; both list setters in AlertDialogBuilder set
        // isSingleChoice, so their dialogs are not dismissed here.
        if (!builder.isSingleChoice) {
            AlertController.getDialogInterface(controller).dismiss();
        }
    }
}
