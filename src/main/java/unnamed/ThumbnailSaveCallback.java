/*
 * Runs when the thumbnail save finishes and ignores its result. It cancels any running
 * wallpaper-set task, stores a new SetWallpaperTask that reports to ThumbnailSaveResultCallback,
 * and runs it with the loaded bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

class ThumbnailSaveCallback implements ConfirmCallback {

    final ThumbnailCallback owner;

    final String thumbPath;

    final Bitmap bitmap;

    ThumbnailSaveCallback(ThumbnailCallback owner, String thumbPath, Bitmap bitmap) {
        this.owner = owner;
        this.thumbPath = thumbPath;
        this.bitmap = bitmap;
    }

    @Override
    public void onResult(boolean result) {
        WallpaperViewDetailImageActivity.cancelSetWallpaperTask(owner.owner.activity);
        WallpaperViewDetailImageActivity.setSetWallpaperTask(owner.owner.activity,
            new SetWallpaperTask(owner.owner.activity, owner.owner.activity, new ThumbnailSaveResultCallback(this)));

        // The task is read back from the activity, so the one that runs is the one the activity
        // tracks and can cancel.
        WallpaperViewDetailImageActivity.getSetWallpaperTask(owner.owner.activity).execute(bitmap);
    }
}
