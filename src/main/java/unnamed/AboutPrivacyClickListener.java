/*
 * Opens the privacy statement. A click starts SettingAboutProtectActivity with a bundled HTML
 * asset and a title.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.SettingAboutActivity;
import com.qihoo360.launcher.screenlock.center.settings.SettingAboutProtectActivity;

public class AboutPrivacyClickListener implements View.OnClickListener {

    final SettingAboutActivity activity;

    public AboutPrivacyClickListener(SettingAboutActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SettingAboutProtectActivity.class);
        // Only the asset path and title differ from the help and license listeners. All three
        // depend on the same receiving activity and the same two extra keys.
        intent.putExtra("extra_uri_for_webview",
                "file:///android_asset/html/privacy_protection_statement.html");
        intent.putExtra("extra_title_key",
                "Privacy Statement");
        activity.startActivity(intent);
    }

}
