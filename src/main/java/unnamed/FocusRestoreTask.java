/*
 * Makes the wallpaper grid focusable, including in touch mode, and then requests focus from touch.
 * The two focusable calls must come first, because requestFocusFromTouch does nothing on a view
 * that cannot take focus.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperOnlineActivity;

public class FocusRestoreTask implements Runnable{

	final WallpaperOnlineActivity activity;
	public FocusRestoreTask(WallpaperOnlineActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		WallpaperOnlineActivity.getGridWall(activity).setFocusable(true);
		WallpaperOnlineActivity.getGridWall(activity).setFocusableInTouchMode(true);
		WallpaperOnlineActivity.getGridWall(activity).requestFocusFromTouch();
		
	}

}
