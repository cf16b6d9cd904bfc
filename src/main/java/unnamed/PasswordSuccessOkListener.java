package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.policy.ChooseLockPassword;
import com.qihoo360.launcher.screenlock.policy.SecurityQuestionActivity;

/**
 * OK on the "password set" dialog: keeps the new password, offers the security question and
 * returns the result.
 */
public class PasswordSuccessOkListener implements DialogInterface.OnClickListener {
    final ChooseLockPassword activity;

    public PasswordSuccessOkListener(ChooseLockPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChooseLockPassword.setPendingSave(activity, false);
        activity.startActivity(new Intent(activity, SecurityQuestionActivity.class));
        ChooseLockPassword.finishWithResult(activity);
    }
}
