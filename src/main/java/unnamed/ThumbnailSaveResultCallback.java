/*
 * Last step of the download-then-set chain. Failure shows the failure notice. Success passes the
 * downloaded path, the thumbnail path and the entry to onWallpaperSet and records the wallpaper
 * types. The set-task reference is cleared either way.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

class ThumbnailSaveResultCallback implements ConfirmCallback {

    final ThumbnailSaveCallback owner;

    ThumbnailSaveResultCallback(ThumbnailSaveCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
        // owner.owner.owner walks back through ThumbnailSaveCallback and ThumbnailCallback to
        // DetailMessageHandler, which holds the activity.
        if (!result) {
            WallpaperViewDetailImageActivity.showSetWallpaperFail(owner.owner.owner.activity);
        } else {
            WallpaperViewDetailImageActivity.onWallpaperSet(
                owner.owner.owner.activity, owner.owner.path, owner.thumbPath, owner.owner.item);
            WallpaperViewDetailImageActivity.getAppSettings(owner.owner.owner.activity).setWallpaperType(3);
            WallpaperViewDetailImageActivity.getAppSettings(owner.owner.owner.activity).setScreenlockWallpaperType(0);
        }
        WallpaperViewDetailImageActivity.setSetWallpaperTask(owner.owner.owner.activity, (SetWallpaperTask)null);
    }
}
