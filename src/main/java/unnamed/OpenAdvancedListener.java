/*
 * Opens the advanced settings screen from the settings screen when the attached view is clicked.
 * The settings screen stays below it in the back stack.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.AdvancedSetting;
import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;

public class OpenAdvancedListener implements View.OnClickListener {

    final SettingActivity activity;

    public OpenAdvancedListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // open advanced setting page
        Intent intent = new Intent(activity, AdvancedSetting.class);
        activity.startActivity(intent);
    }

}
