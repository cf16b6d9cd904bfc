/*
 * Dialog click listener that calls LockHomeKeyActivity.accessOpenAppDetails with the stored
 * activity for any button; unlike the plain dismiss listeners, it does not dismiss the dialog
 * itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

public class HomeKeyConfirmClickListener implements
        DialogInterface.OnClickListener {

    final LockHomeKeyActivity activity;

    public HomeKeyConfirmClickListener(LockHomeKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LockHomeKeyActivity.accessOpenAppDetails(activity);
    }

}
