/*
 * Shows a loaded bitmap in the left view only when it belongs to the page just before the current
 * one, for example position 2 when pageIndex is 3. It always stores the bitmap, even null, as the
 * LocalWallpaper's thumbnail.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class DetailPreviousImageCallback implements BitmapCallback {

	final WallpaperViewDetailImageActivity activity;
	final LocalWallpaper callback;
	public DetailPreviousImageCallback(WallpaperViewDetailImageActivity activity,
			LocalWallpaper localWallpaper) {
		this.activity = activity;
		this.callback = localWallpaper;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, int position) {
		if (position == activity.pageIndex - 1) {
			WallpaperViewDetailImageActivity.getLeftImage(activity).setImageBitmap(bitmap);
		}
		callback.setThumbnail(bitmap);
	}
}
