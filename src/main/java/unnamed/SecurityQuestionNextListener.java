/*
 * Moves from choosing a question to entering its answer. With no selection (index -1), it shows a
 * short toast and stops. Otherwise it marks an answer as requested and starts
 * SecurityAnswerActivity for a result with request code 188, which the activity receives back in
 * its result callback.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.policy.SecurityAnswerActivity;
import com.qihoo360.launcher.screenlock.policy.SecurityQuestionActivity;

public class SecurityQuestionNextListener implements
        android.view.View.OnClickListener {
    final SecurityQuestionActivity activity;

    public SecurityQuestionNextListener(SecurityQuestionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (SecurityQuestionActivity
                .getSelectedIndex(activity) == -1) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity.getApplicationContext(), R.string.please_select_security_question, 0)
                    .show();
            return;
        } else {
            SecurityQuestionActivity
                    .setAnswerRequested(activity, true);
            Intent securityanswerintent = new Intent();
            securityanswerintent.setClass(activity,
                    SecurityAnswerActivity.class);
            activity.startActivityForResult(
                    securityanswerintent, 188);
            return;
        }
    }

}
