/*
 * Closes the feedback screen when the attached view is clicked, without sending anything in the
 * form.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.SettingFeedbackActivity;

public class FinishFeedbackListener implements View.OnClickListener {

    final SettingFeedbackActivity activity;

    public FinishFeedbackListener(final SettingFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }

}
