/*
 * Rereads the current wallpaper id into the detail activity on every change notification, whether
 * or not the change came from this process. Callbacks run on the handler given to the constructor.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class WallpaperSettingObserver extends ContentObserver {

	final WallpaperViewDetailImageActivity activity;
	
	public WallpaperSettingObserver(WallpaperViewDetailImageActivity activity,
			Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		
		WallpaperViewDetailImageActivity.loadCurrentWallpaperId(activity);
	}

}
