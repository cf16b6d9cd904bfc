/*
 * Click listener that dismisses the channel user guide. It removes the guide view from the
 * container, marks the guide as no longer showing on the activity, and records in shared
 * preferences that the guide has been displayed.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.launcher.screenlock.center.center.NetWorkScreenLockActivity;

public class NetWorkGuideDismissListener implements View.OnClickListener {
    final NetWorkScreenLockActivity activity;
    final ViewGroup container;

    public NetWorkGuideDismissListener(NetWorkScreenLockActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        final View guide = NetWorkScreenLockActivity.getUserGuideView(activity);
        container.removeView(guide);
        NetWorkScreenLockActivity.setGuideShowing(activity, false);
        SharedPreferences preferences = activity.getSharedPreferences(
                AppSettings.prefName, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("has_channel_user_guide_displayed", true);
        // commit writes the flag synchronously and returns only after it has been stored.
        editor.commit();
    }
}
