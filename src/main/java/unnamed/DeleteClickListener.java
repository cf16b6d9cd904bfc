/*
 * Handles the delete button of a confirm dialog for the wallpaper on the current page. A wallpaper
 * that is not current is deleted at once and the activity closes. A current one is replaced first:
 * the image of a neighbouring entry is loaded, set through SetWallpaperTask, and only then does
 * DeleteCallback delete the old one.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

import java.io.File;

public class DeleteClickListener implements DialogInterface.OnClickListener {

    final WallpaperViewDetailImageActivity activity;

    public DeleteClickListener(WallpaperViewDetailImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Removes the image file and its thumbnail, then the provider row whose _id equals
     * getModifyDate.
     */
    final void deleteWallpaper(LocalWallpaper wallpaper) {
        new File(wallpaper.getPath()).delete();
        new File(wallpaper.getThumbnailPath()).delete();
        ContentResolver resolver = activity.getContentResolver();
        resolver.delete(LocalWallpaperContract.CONTENT_URI, "_id IN (" + wallpaper.getModifyDate() + ")", null);
    }

    @Override
    public void onClick(DialogInterface dif, int i) {
        LocalWallpaper wallpaper = (LocalWallpaper)activity.wallpapers.get(activity.pageIndex);
        if (wallpaper.isCurrent()) {
            int index = 0;
            // With a single wallpaper there is nothing to switch to, so deleting the current one
            // silently does nothing.
            if (activity.wallpapers.size() == 1) {
                return;
            }
            // The choice wraps around. With 5 entries, page 4 picks index 0 and page 2 picks index
            // 3.
            if (activity.pageIndex == activity.wallpapers.size() - 1) {
                index = 0;
            } else {
                index = activity.pageIndex + 1;
            }
            LocalWallpaper nextWallpaper = (LocalWallpaper)activity.wallpapers.get(index);
            final SetWallpaperTask setWallpaperTask = new SetWallpaperTask(activity, activity, new DeleteCallback(this, wallpaper, nextWallpaper));
            LoadImageTask loadImageTask = new LoadImageTask(activity, activity, new BitmapExecuteCallback(this, setWallpaperTask), index, false);
            loadImageTask.execute(nextWallpaper.getPath(), nextWallpaper.getResId());
        } else {
            deleteWallpaper(wallpaper);
            activity.finish();
        }
    }
}
