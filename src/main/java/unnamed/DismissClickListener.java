/*
 * Dialog click listener that closes its dialog for any button; the activity passed to the
 * constructor is kept but onClick does not use it.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {

    final LockHomeKeyActivity activity;

    public DismissClickListener(LockHomeKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
