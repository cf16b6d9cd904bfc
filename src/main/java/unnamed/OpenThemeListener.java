/*
 * Opens the theme settings screen on click by starting SettingThemeActivity with an explicit
 * intent from the personalized settings activity; the clicked view is not used.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.PersonalizedSetting;
import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;

//点击打开主题设置
public class OpenThemeListener implements View.OnClickListener
{
    final PersonalizedSetting activity;
    public OpenThemeListener( PersonalizedSetting setting )
    {
        activity = setting;
    }

    @Override
    public void onClick(View arg0) {

        Intent intent = new Intent(activity, SettingThemeActivity.class);
        activity.startActivity(intent);
    }
}
