/*
 * Links an image load to a wallpaper set: the loaded bitmap is handed straight to the stored
 * SetWallpaperTask, and the index is ignored.
 */
package unnamed;

import android.graphics.Bitmap;

class BitmapExecuteCallback implements BitmapCallback {

    final DeleteClickListener owner;

    final SetWallpaperTask task;

    BitmapExecuteCallback(DeleteClickListener owner, SetWallpaperTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, int index) {
        task.execute(bitmap);
    }
}
