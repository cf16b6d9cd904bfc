package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

/**
 * Dismisses the dialog for any button; the which argument is not looked at.
 */
public class DismissClickListener2 implements DialogInterface.OnClickListener {

    final LockHomeKeyActivity activity;

    public DismissClickListener2(LockHomeKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
