/*
 * Sets every loaded image on the detail activity's left image view, whatever its url or
 * isCurrentChangedImmediately value.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class DetailPreviewLoadListener extends BitmapCallback2 {

	final WallpaperViewDetailImageActivity activity;
	public DetailPreviewLoadListener(WallpaperViewDetailImageActivity activity){
		this.activity = activity;
	}
	@Override
	public void onImageLoaded(String url, Bitmap bitmap,
			boolean isCurrentChangedImmediately) {
		WallpaperViewDetailImageActivity.getLeftImage(activity).setImageBitmap(bitmap);
	}

}
