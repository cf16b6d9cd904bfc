/*
 * Closes the page viewer: a click finishes the SettingAboutProtectActivity this listener was built
 * with, returning to the screen below it.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.SettingAboutProtectActivity;

public class AboutProtectCloseListener implements View.OnClickListener {

    final SettingAboutProtectActivity activity;

    public AboutProtectCloseListener(SettingAboutProtectActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();

    }

}
