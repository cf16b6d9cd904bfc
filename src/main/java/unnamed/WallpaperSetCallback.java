/*
 * Same two-stage flow as WallpaperApplyCallback. On success it cancels any running set task,
 * stores a SetWallpaperTask reporting to WallpaperSetResultCallback, and runs it with the center
 * image's drawable; on failure it only shows the failure notice.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class WallpaperSetCallback implements ConfirmCallback {

    final WallpaperViewDetailImageActivity activity;
    final String path;
    final String title;
    final WallpaperInfo item;

    public WallpaperSetCallback(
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
            WallpaperViewDetailImageActivity.setSetWallpaperTask(
                activity, new SetWallpaperTask(activity, activity, new WallpaperSetResultCallback(this)));

            // The drawable is read when this callback fires, so a later page change does not
            // affect the image being set.
            WallpaperViewDetailImageActivity.getSetWallpaperTask(activity).execute(
                WallpaperViewDetailImageActivity.getCenterImage(activity).getDrawable());
        } else {
            WallpaperViewDetailImageActivity.showSetWallpaperFail(activity);
        }
    }
}
