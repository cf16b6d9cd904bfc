/*
 * Hands a loaded bitmap to the LocalWallpaper given at construction as its thumbnail, including
 * when the bitmap is null. The position and the activity are not consulted.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class DetailForwardCallback implements BitmapCallback {

	final WallpaperViewDetailImageActivity activity;
	final LocalWallpaper callback;
	
	public DetailForwardCallback(WallpaperViewDetailImageActivity activity,
			LocalWallpaper localWallpaper) {
		this.activity = activity;
		this.callback = localWallpaper;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, int position) {
		callback.setThumbnail(bitmap);
	}
}
