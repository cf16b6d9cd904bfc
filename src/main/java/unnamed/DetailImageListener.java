/*
 * Image-loaded listener that shows each delivered bitmap in the detail activity's right-hand image
 * view, whatever its local path or cache origin.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class DetailImageListener extends BitmapCallback2 {

    final WallpaperViewDetailImageActivity activity;

    public DetailImageListener(WallpaperViewDetailImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(String imageLocalPath, Bitmap bitmap, boolean isCache) {
        WallpaperViewDetailImageActivity.getRightImage(activity).setImageBitmap(bitmap);
    }
}
