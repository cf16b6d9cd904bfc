/*
 * On click, saves an empty security answer and then finishes the SecurityAnswerActivity. The
 * question index is kept, unlike clearSecurityQuestion, which also sets it to -1.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.policy.SecurityAnswerActivity;

public class SecurityAnswerResetListener implements
        android.view.View.OnClickListener {

    final SecurityAnswerActivity activity;

    public SecurityAnswerResetListener(SecurityAnswerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        ScreenLockPasswordUtils.setSecurityAnswer(activity.getApplicationContext(), "");
        activity.finish();
    }
}
