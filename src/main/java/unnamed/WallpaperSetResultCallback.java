/*
 * Reports the outcome of the set task started by WallpaperSetCallback. Success calls
 * onWallpaperSet with that callback's path, title and entry and records the wallpaper types;
 * failure shows the failure notice. The task reference is cleared in both cases.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

class WallpaperSetResultCallback implements ConfirmCallback {

    final WallpaperSetCallback owner;

    WallpaperSetResultCallback(WallpaperSetCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
        if (!result) {
            WallpaperViewDetailImageActivity.showSetWallpaperFail(owner.activity);
        } else {
            WallpaperViewDetailImageActivity.onWallpaperSet(
                owner.activity, owner.path, owner.title, owner.item);
            WallpaperViewDetailImageActivity.getAppSettings(owner.activity).setWallpaperType(3);
            WallpaperViewDetailImageActivity.getAppSettings(owner.activity).setScreenlockWallpaperType(0);
        }
        WallpaperViewDetailImageActivity.setSetWallpaperTask(owner.activity, (SetWallpaperTask)null);
    }
}
