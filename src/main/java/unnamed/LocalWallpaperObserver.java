/*
 * Reloads the local wallpaper list when the observed content changes, but only while the
 * activity's ready flag is set. A change that finds the flag clear only sets it, so the first
 * change after the flag is cleared, for example by WallpaperLoadTask after deleting stale rows,
 * triggers no reload.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.LocalWallpaperActivity;

public class LocalWallpaperObserver extends ContentObserver{

	final LocalWallpaperActivity activity;
	public LocalWallpaperObserver(LocalWallpaperActivity localWallpaperActivity, Handler handler) {
		super(handler);
		activity = localWallpaperActivity;
	}
	@Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        if (LocalWallpaperActivity.isReady(activity)) {
            LocalWallpaperActivity.setPendingScroll(activity, false);
            LocalWallpaperActivity.reloadWallpapers(activity);
        } else {
            LocalWallpaperActivity.setReady(activity, true);
        }
    }
}
