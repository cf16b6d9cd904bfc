/*
 * Opens the help page. A click starts SettingAboutProtectActivity with a bundled HTML asset URI
 * and a title.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.SettingAboutActivity;
import com.qihoo360.launcher.screenlock.center.settings.SettingAboutProtectActivity;

public class AboutHelpClickListener implements View.OnClickListener {

    final SettingAboutActivity activity;

    public AboutHelpClickListener(SettingAboutActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SettingAboutProtectActivity.class);
        // The two extra keys, extra_uri_for_webview and extra_title_key, must match what
        // SettingAboutProtectActivity reads. The license and privacy listeners send the same pair
        // with other pages.
        intent.putExtra("extra_uri_for_webview",
                "file:///android_asset/html/qa.html");
        intent.putExtra("extra_title_key",
                "Help Info");
        activity.startActivity(intent);

    }

}
