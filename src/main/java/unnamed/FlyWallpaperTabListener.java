/*
 * On each tab switch, moves the activity's tab indicator to the current tab index and tells the
 * embedded activity of the new tab that its window gained focus.
 */
package unnamed;

import android.app.Activity;
import android.widget.TabHost;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.FlyWallpaperActivity;

public class FlyWallpaperTabListener implements TabHost.OnTabChangeListener {
	final FlyWallpaperActivity activity;
	public FlyWallpaperTabListener(FlyWallpaperActivity flyWallpaperActivity) {
        activity = flyWallpaperActivity;
	}

	@Override
	public void onTabChanged(String tabId) {
        FlyWallpaperActivity.moveIndicatorOf(activity, activity.tabHost.getCurrentTab());
        Activity v = activity.getLocalActivityManager().getActivity(tabId);
        // Tabs that have no activity in the local activity manager get no focus call.
        if (v != null) {
            v.onWindowFocusChanged(true);
        }
	}

}
