/*
 * Handles the server's reply to a feedback submission. It re-enables the submit button, closes the
 * progress dialog, shows a success toast, closes the screen and stores the contact text through
 * ScreenLockHelper. The response object is never inspected, so any reply counts as success.
 */
package unnamed;

import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.SettingFeedbackActivity;

class FeedbackResponseCallback implements JsonCallback {

    final SubmitFeedbackListener owner;

    FeedbackResponseCallback(final SubmitFeedbackListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final Object response) {
        SettingFeedbackActivity.getCommitButton(owner.feedbackActivity).setEnabled(true);
        if (SettingFeedbackActivity.getProgressDialog(owner.feedbackActivity) != null) {
            // Any error from dismiss is ignored so the toast, finish and contact save still
            // happen.
            try {
                SettingFeedbackActivity.getProgressDialog(owner.feedbackActivity).dismiss();
            } catch (Exception e) {
            }
        }
        Toast.makeText(owner.feedbackActivity.getApplicationContext(),
            owner.feedbackActivity.getString(R.string.commit_success), Toast.LENGTH_SHORT)
            .show();
        owner.feedbackActivity.finish();
        // The contact stored is the copy cut to 40 characters by SubmitFeedbackListener.
        ScreenLockHelper.setFeedbackContact(owner.feedbackActivity, SettingFeedbackActivity.getContent(owner.feedbackActivity));
    }

}
