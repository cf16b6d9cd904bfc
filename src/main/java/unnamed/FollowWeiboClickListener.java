/*
 * Click listener that opens FollowWeiboActivity from the AboutSetting activity it holds, using
 * that activity as both the intent's context and the starter.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.AboutSetting;
import com.qihoo360.launcher.screenlock.center.settings.FollowWeiboActivity;

/**
 * "关注动态"监听器.
 */
public class FollowWeiboClickListener implements View.OnClickListener {

    final AboutSetting aboutSetting; // 保证指向AboutSetting实例

    public FollowWeiboClickListener(AboutSetting aboutSetting) {
        this.aboutSetting = aboutSetting;
    }

    @Override
    public void onClick(View v) {
        Intent localIntent = new Intent(aboutSetting, FollowWeiboActivity.class);
        aboutSetting.startActivity(localIntent);
    }

}
