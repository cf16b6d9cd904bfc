/*
 * Closes the theme settings screen when the attached view is clicked; nothing on the screen is
 * saved here.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;

public class FinishThemeListener implements View.OnClickListener {

    final SettingThemeActivity activity;

    public FinishThemeListener(final SettingThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
