package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

/**
 * Dismisses the dialog for any button and leaves the activity untouched.
 */
public class SetDefaultCancelListener implements DialogInterface.OnClickListener {

    final LockHomeKeyActivity activity;

    public SetDefaultCancelListener(LockHomeKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
