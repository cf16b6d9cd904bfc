/*
 * Closes the about screen: a click finishes the SettingAboutActivity passed to the constructor,
 * which removes it from the back stack.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.SettingAboutActivity;

public class AboutCloseListener implements View.OnClickListener {

    final SettingAboutActivity activity;

    public AboutCloseListener(SettingAboutActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();

    }

}
