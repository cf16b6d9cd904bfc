/*
 * First stage of a two-stage apply. On success of the preceding step it cancels any running set
 * task, stores a new SetWallpaperTask wired to WallpaperApplyResultCallback, and runs it with the
 * center image's drawable. On failure it only shows the failure notice.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class WallpaperApplyCallback implements ConfirmCallback {

    final WallpaperViewDetailImageActivity activity;

    final String path;

    final String title;

    final WallpaperInfo item;

    public WallpaperApplyCallback(
        WallpaperViewDetailImageActivity activity, String path, String title, WallpaperInfo item) {
        this.activity = activity;
        this.path = path;
        this.title = title;
        this.item = item;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            WallpaperViewDetailImageActivity.cancelSetWallpaperTask(activity);
            WallpaperViewDetailImageActivity.setSetWallpaperTask(activity,
                new SetWallpaperTask(activity, activity, new WallpaperApplyResultCallback(this)));

            // The drawable is read when this callback fires, so it is whatever the center view
            // shows at that moment.
            WallpaperViewDetailImageActivity.getSetWallpaperTask(activity).execute(
                WallpaperViewDetailImageActivity.getCenterImage(activity).getDrawable());
        } else {
            WallpaperViewDetailImageActivity.showSetWallpaperFail(activity);
        }
    }
}
