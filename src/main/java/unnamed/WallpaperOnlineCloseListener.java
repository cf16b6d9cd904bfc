/*
 * Finishes the online wallpaper activity when the view it is attached to is clicked.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperOnlineActivity;

public class WallpaperOnlineCloseListener implements View.OnClickListener{

	final WallpaperOnlineActivity activity;
	public WallpaperOnlineCloseListener(WallpaperOnlineActivity wallpaperOnlineActivity) {
		activity = wallpaperOnlineActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
