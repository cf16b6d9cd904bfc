/*
 * Shows a loaded bitmap in the center view and enables the set button only when its position
 * equals the activity's current pageIndex. A non-null bitmap for another page is recycled, freeing
 * its pixels. The activity's stored load task is set to null whatever the outcome.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class DetailLocalWallpaperImageCallback implements BitmapCallback {

	final WallpaperViewDetailImageActivity activity;
	public DetailLocalWallpaperImageCallback(WallpaperViewDetailImageActivity activity){
		this.activity = activity;
	}
	@Override
	public void onBitmapLoaded(Bitmap bitmap, int position) {
		if (position == activity.pageIndex && bitmap != null) {
			WallpaperViewDetailImageActivity.getCenterImage(activity).setImageBitmap(bitmap);
			WallpaperViewDetailImageActivity.updateSetButton(activity, true);
		} else if (bitmap != null) {
			bitmap.recycle();
		}
		WallpaperViewDetailImageActivity.setLoadImageTask(activity, null);
	}
}
