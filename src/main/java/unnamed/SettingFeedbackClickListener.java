/*
 * Opens the feedback screen. A click starts SettingFeedbackActivity from SettingActivity with no
 * extras, and no result is expected back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;
import com.qihoo360.launcher.screenlock.center.settings.SettingFeedbackActivity;

public class SettingFeedbackClickListener implements View.OnClickListener {

    final SettingActivity activity;

    public SettingFeedbackClickListener(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SettingFeedbackActivity.class);
        activity.startActivity(intent);
        
    }

}
