/*
 * Moves the activity's tab indicator to the current tab index when run, the same move the tab
 * listener makes, packaged as a Runnable.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.FlyWallpaperActivity;

public class FlyWallpaperTabRunnable implements Runnable {
	final FlyWallpaperActivity activity;
	public FlyWallpaperTabRunnable(FlyWallpaperActivity flyWallpaperActivity) {
		activity = flyWallpaperActivity;
	}

	@Override
	public void run() {
        FlyWallpaperActivity.moveIndicatorOf(activity, activity.tabHost.getCurrentTab());
	}

}
