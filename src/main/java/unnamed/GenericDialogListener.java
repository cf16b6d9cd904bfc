package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.policy.ChooseLockGeneric;

/**
 * OK on the lock chooser's notice dialog: closes the dialog.
 */
public class GenericDialogListener implements DialogInterface.OnClickListener {
    final ChooseLockGeneric activity;

    public GenericDialogListener(ChooseLockGeneric activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
