package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.policy.ChooseLockPassword;

/**
 * Cancelling the "password set" dialog closes the screen; the pending save is then rolled back
 * in onPause.
 */
public class PasswordSuccessCancelListener implements DialogInterface.OnCancelListener {
    final ChooseLockPassword activity;

    public PasswordSuccessCancelListener(ChooseLockPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.setResult(ChooseLockPassword.RESULT_CANCELED);
        activity.finish();
    }
}
