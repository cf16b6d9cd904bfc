/*
 * Opens the software license agreement. A click starts SettingAboutProtectActivity with a page
 * from the app's html asset folder and a display title.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.SettingAboutActivity;
import com.qihoo360.launcher.screenlock.center.settings.SettingAboutProtectActivity;

public class AboutLicenseClickListener implements View.OnClickListener {

    final SettingAboutActivity activity;

    public AboutLicenseClickListener(SettingAboutActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SettingAboutProtectActivity.class);
        intent.putExtra("extra_uri_for_webview",
                "file:///android_asset/html/software_license_agreement.html");
        intent.putExtra("extra_title_key",
                "Software License agreement");
        activity.startActivity(intent);
    }

}
