/*
 * Dialog button handler that opens the ChooseLockGeneric screen from the dialog activity when the
 * positive button is pressed, then finishes that activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.core.util.DialogActivity;
import com.qihoo360.launcher.screenlock.policy.ChooseLockGeneric;

public class ChooseLockListener implements DialogInterface.OnClickListener {

    final DialogActivity activity;

    public ChooseLockListener(DialogActivity dialogActivity) {
        this.activity = dialogActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent();
            intent.setClass(this.activity, ChooseLockGeneric.class);
            this.activity.startActivity(intent);
        }
        // Runs for every button, so a negative or neutral press just closes the dialog activity.
        activity.finish();
    }
}
