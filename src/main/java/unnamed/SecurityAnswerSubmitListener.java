/*
 * Submits the answer on click through SecurityAnswerActivity.submitAnswer, the same entry point
 * SecurityAnswerEditorListener uses for the keyboard's Done action.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.policy.SecurityAnswerActivity;

public class SecurityAnswerSubmitListener implements
        android.view.View.OnClickListener {
    final SecurityAnswerActivity activity;

    public SecurityAnswerSubmitListener(SecurityAnswerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        SecurityAnswerActivity.submitAnswer(activity);
    }

}
