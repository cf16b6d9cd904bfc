/*
 * Puts a loaded image into the detail activity's center view only when the loader reports
 * isCurrentChangedImmediately. Otherwise the bitmap is ignored here, and the url is never read.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class DetailImageLoadListener extends BitmapCallback2{

	final WallpaperViewDetailImageActivity activity;
	public DetailImageLoadListener(WallpaperViewDetailImageActivity activity){
		this.activity = activity;
	}
	@Override
	public void onImageLoaded(String url, Bitmap bitmap,
			boolean isCurrentChangedImmediately) {
		if (isCurrentChangedImmediately){
			WallpaperViewDetailImageActivity.getCenterImage(activity).setImageBitmap(bitmap);
		}
	}

}
