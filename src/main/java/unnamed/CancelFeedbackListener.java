/*
 * Closes the feedback screen when the attached view is clicked; nothing typed in the form is sent
 * or saved here.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.SettingFeedbackActivity;

public class CancelFeedbackListener implements View.OnClickListener {

    final SettingFeedbackActivity activity;

    public CancelFeedbackListener(final SettingFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }

}
