/*
 * Finishes the given SecurityAnswerActivity on click and changes no stored question or answer,
 * unlike SecurityAnswerResetListener, which clears the answer first.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.policy.SecurityAnswerActivity;

public class SecurityAnswerCancelListener implements
        android.view.View.OnClickListener {
    final SecurityAnswerActivity activity;

    public SecurityAnswerCancelListener(SecurityAnswerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
