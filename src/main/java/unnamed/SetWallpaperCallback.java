/*
 * Completes setting a wallpaper entry chosen from the local list. On failure it shows the failure
 * notice. On success it stamps the row with the current time and the current flag, marks the
 * object current, sends message 5 to the activity handler and records the wallpaper types.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class SetWallpaperCallback implements ConfirmCallback {

    final WallpaperViewDetailImageActivity activity;

    final WallpaperInfo item;

    public SetWallpaperCallback(WallpaperViewDetailImageActivity activity, WallpaperInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onResult(boolean result) {
        if (!result) {
            WallpaperViewDetailImageActivity.showSetWallpaperFail(activity);
        } else {
            ContentValues values = new ContentValues();
            values.put("lastusedate", Long.valueOf(System.currentTimeMillis()));
            values.put("is_current", 1);
            ContentResolver resolver = activity.getContentResolver();
            // item must be a LocalWallpaper; any other WallpaperInfo makes these casts throw
            // ClassCastException.
            resolver.update(
                LocalWallpaperContract.CONTENT_URI,
                values,
                "_id=" + ((LocalWallpaper)item).getModifyDate(),
                null);

            ((LocalWallpaper)item).setCurrent(true);

            WallpaperViewDetailImageActivity.getMessageHandler(activity).sendEmptyMessage(5);
            WallpaperViewDetailImageActivity.getAppSettings(activity).setWallpaperType(3);
            WallpaperViewDetailImageActivity.getAppSettings(activity).setScreenlockWallpaperType(0);
        }
        // The task reference is cleared on both outcomes, so the activity no longer holds a
        // finished task.
        WallpaperViewDetailImageActivity.setSetWallpaperTask(activity, (SetWallpaperTask)null);
    }
}
