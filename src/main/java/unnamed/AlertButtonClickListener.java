/*
 * Routes a click on one of an alert's three buttons to the message stored for that button in
 * AlertController, then posts a second message to the controller's handler. It keeps no state
 * beyond the controller and reads every button view and message through AlertController's static
 * accessors.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.qihoo360.launcher.dialog.AlertController;

public class AlertButtonClickListener  implements View.OnClickListener {
    final AlertController controller;

    public AlertButtonClickListener(AlertController alertController) {
        controller = alertController;
    }

    public void onClick(View v) {
        Message m = null;
        if (v == AlertController.getPositiveButton(controller) && AlertController.getPositiveMessage(controller) != null) {
            // Message.obtain copies the stored message, so the stored one can be sent again on a
            // later click.
            m = Message.obtain(AlertController.getPositiveMessage(controller));
        } else if (v == AlertController.getNegativeButton(controller) && AlertController.getNegativeMessage(controller) != null) {
            m = Message.obtain(AlertController.getNegativeMessage(controller));
        } else if (v == AlertController.getNeutralButton(controller) && AlertController.getNeutralMessage(controller) != null) {
            m = Message.obtain(AlertController.getNeutralMessage(controller));
        }
        if (m != null) {
            m.sendToTarget();
        }

        // This is posted on every click, even when no button matched or the matched button had no
        // message; what 1 carries the dialog interface as obj.
        AlertController.getHandler(controller).obtainMessage(1, AlertController.getDialogInterface(controller))
                .sendToTarget();
    }
}
