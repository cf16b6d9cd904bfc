/*
 * Finishes deleting the current wallpaper once the next one has been applied. On failure it only
 * shows the failure notice. On success it deletes the old entry's files and row, marks the next
 * entry current with the present time, sends message 5 to the activity handler, records the
 * wallpaper types and closes the activity.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

class DeleteCallback implements ConfirmCallback {

    final DeleteClickListener owner;

    final LocalWallpaper item;

    final LocalWallpaper nextItem;

    DeleteCallback(DeleteClickListener owner, LocalWallpaper item, LocalWallpaper nextItem) {
        this.owner = owner;
        this.item = item;
        this.nextItem = nextItem;
    }

    @Override
    public void onResult(boolean result) {
        if (!result) {
            WallpaperViewDetailImageActivity.showSetWallpaperFail(owner.activity);
        } else {
            owner.deleteWallpaper(item);

            ContentValues values = new ContentValues();
            values.put("lastusedate", Long.valueOf(System.currentTimeMillis()));
            values.put("is_current", 1);
            ContentResolver resolver = owner.activity.getContentResolver();
            resolver.update(
                LocalWallpaperContract.CONTENT_URI,
                values,
                "_id=" + nextItem.getModifyDate(),
                null);

            WallpaperViewDetailImageActivity.getMessageHandler(owner.activity).sendEmptyMessage(5);
            WallpaperViewDetailImageActivity.getAppSettings(owner.activity).setWallpaperType(3);
            WallpaperViewDetailImageActivity.getAppSettings(owner.activity).setScreenlockWallpaperType(0);
            owner.activity.finish();
        }
    }
}
