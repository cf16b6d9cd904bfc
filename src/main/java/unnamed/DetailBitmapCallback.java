/*
 * Receives a loaded bitmap for a wallpaper entry. The bitmap is always stored as the entry's
 * thumbnail, and it is also shown in the right-hand image view when the index is the page just
 * after the current one.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class DetailBitmapCallback implements BitmapCallback {

    final WallpaperViewDetailImageActivity activity;

    final LocalWallpaper item;

    public DetailBitmapCallback(WallpaperViewDetailImageActivity activity, LocalWallpaper item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, int idx) {
        if (idx == activity.pageIndex + 1) {
            WallpaperViewDetailImageActivity.getRightImage(activity).setImageBitmap(bitmap);
        }
        item.setThumbnail(bitmap);
    }
}
