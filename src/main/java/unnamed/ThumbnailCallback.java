/*
 * Handles the bitmap loaded for a freshly downloaded wallpaper. For the current page it shows a
 * non-null bitmap in the center view, then either starts a thumbnail save that leads to a
 * wallpaper set or passes true to updateSetButton. A bitmap for another page is recycled. The
 * activity's load-task reference is cleared in every case.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

import java.io.File;

class ThumbnailCallback implements BitmapCallback {

    final DetailMessageHandler owner;

    final String path;

    final WallpaperInfo item;

    ThumbnailCallback(DetailMessageHandler owner, String path, WallpaperInfo item) {
        this.owner = owner;
        this.path = path;
        this.item = item;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, int idx) {
        if (idx == owner.activity.pageIndex) {
            if (bitmap != null) {
                WallpaperViewDetailImageActivity.getCenterImage(owner.activity).setImageBitmap(bitmap);
            }
            // The save chain starts only while a download is flagged and the network type is not
            // WIFI; the flag is cleared before the save begins.
            if (WallpaperViewDetailImageActivity.isDownloading(owner.activity) &&
                !"WIFI".equals(WallpaperViewDetailImageActivity.getNetworkType(owner.activity))) {
                WallpaperViewDetailImageActivity.setDownloading(owner.activity, false);
                int sp = path.lastIndexOf(File.separator);
                String currentFilename = path.substring(sp + 1);
                // For example, a path ending in /a/b.jpg gives b.jpg and a target of the
                // wallpapers dir + /thumbnail/b.jpg.
                String savePath = LockerFiles.getWallpapersDir().toString() + File.separator + "thumbnail/" + currentFilename;
                SaveImageTask setTempWallpaperTask = new SaveImageTask(owner.activity, new ThumbnailSaveCallback(this, savePath, bitmap), owner.activity);
                setTempWallpaperTask.execute(new Object[][] {{ null, new File(savePath), item.getThumbnail()}});
            } else {
                WallpaperViewDetailImageActivity.updateSetButton(owner.activity, true);
            }
        } else if (bitmap != null) {
            bitmap.recycle();
        }
        WallpaperViewDetailImageActivity.setLoadImageTask(owner.activity, (LoadImageTask)null);
    }
}
