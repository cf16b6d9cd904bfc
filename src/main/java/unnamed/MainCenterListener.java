/*
 * Dialog button handler that opens the main lock-screen center activity when the positive button
 * is pressed, then finishes the dialog activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;
import com.qihoo360.launcher.screenlock.core.util.DialogActivity;

public class MainCenterListener implements DialogInterface.OnClickListener {

    final DialogActivity activity;

    public MainCenterListener(DialogActivity dialogActivity) {
        this.activity = dialogActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent();
            intent.setClass(this.activity, MainScreenLockCenterActivity.class);
            this.activity.startActivity(intent);
        }
        // Runs for every button, so a negative or neutral press just closes the dialog activity.
        activity.finish();
    }
}
