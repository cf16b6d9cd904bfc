/*
 * Calls WallpaperOnlineActivity.loadMore for every message it receives, whatever its what code,
 * after the base Handler processing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperOnlineActivity;

public class WallpaperOnlineHandler extends Handler {
	final WallpaperOnlineActivity activity;
	public WallpaperOnlineHandler(WallpaperOnlineActivity wallpaperOnlineActivity) {
		activity = wallpaperOnlineActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		WallpaperOnlineActivity.loadMore(activity);
	}
}
