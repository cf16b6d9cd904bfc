/*
 * On click, calls SecurityQuestionActivity.cancelSelectionOf for its activity, exactly as
 * SecurityQuestionBackListener does, so either control takes the same path.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.policy.SecurityQuestionActivity;

public class SecurityQuestionCancelListener implements
        android.view.View.OnClickListener {
    final SecurityQuestionActivity activity;

    public SecurityQuestionCancelListener(SecurityQuestionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        SecurityQuestionActivity.cancelSelectionOf(activity);
    }

}
