/*
 * Main-thread handler for page navigation in the detail activity. Message 2 clears the
 * page-changed flag. Message 1 carries a page offset under "offset"; it prepares the target page,
 * updates the left and right arrows, schedules hiding and finally flips the page.
 */
package unnamed;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class DetailHandler extends Handler {

    final WallpaperViewDetailImageActivity activity;

    public DetailHandler(WallpaperViewDetailImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            WallpaperViewDetailImageActivity.setPageChanged(activity, false);
        } else if (msg.what == 1) {
            // This is a relative offset, not an absolute page; every check below uses the target
            // pageIndex + offset.
            int pageIndex = msg.getData().getInt("offset");

            if (!WallpaperViewDetailImageActivity.isLocalMode(activity)) {
                WallpaperViewDetailImageActivity.hideLoading(activity);
                // Only a target within 0..size-1 is loaded. On a WIFI network with storage
                // mounted, updateSetButtonAt gets false before loadWallpaper(..., true); otherwise
                // loadWallpaper gets false and updateSetButtonAt gets true afterward.
                if (activity.pageIndex + pageIndex >= 0 && activity.pageIndex + pageIndex <= activity.wallpapers.size() -1) {
                    String externalPath = Environment.getExternalStorageState();
                    boolean hasExternalStorage = "mounted".equals(externalPath);
                    if ("WIFI".equals(WallpaperViewDetailImageActivity.getNetworkType(activity)) && hasExternalStorage) {
                        WallpaperViewDetailImageActivity.updateSetButtonAt(activity, false, pageIndex);
                        WallpaperViewDetailImageActivity.loadWallpaper(activity, activity.pageIndex + pageIndex, null, true);
                    } else {
                        WallpaperViewDetailImageActivity.loadWallpaper(activity, activity.pageIndex + pageIndex, null, false);
                        WallpaperViewDetailImageActivity.updateSetButtonAt(activity, true, pageIndex);
                    }
                }
            } else {
                if (activity.pageIndex + pageIndex >= 0 && activity.pageIndex + pageIndex<= activity.wallpapers.size() -1) {
                    WallpaperViewDetailImageActivity.updateSetButtonAt(activity, false, pageIndex);
                }
            }

            // The left arrow hides when the target is at or before the first page; pageIndex 1
            // with offset -1 gives 0 and hides it. It is shown again only while the panel is
            // visible.
            if (activity.pageIndex + pageIndex <= 0) {
                WallpaperViewDetailImageActivity.getLeftView(activity).setVisibility(View.INVISIBLE);
            } else {
                if (WallpaperViewDetailImageActivity.isPanelVisible(activity)) {
                    WallpaperViewDetailImageActivity.getLeftView(activity).setVisibility(View.VISIBLE);
                }
            }
            // The right arrow hides in the same way once the target reaches the last index, for
            // example target 4 with 5 entries.
            if (activity.pageIndex + pageIndex >= activity.wallpapers.size() - 1) {
                WallpaperViewDetailImageActivity.getRightView(activity).setVisibility(View.INVISIBLE);
            } else {
                if (WallpaperViewDetailImageActivity.isPanelVisible(activity)) {
                    WallpaperViewDetailImageActivity.getRightView(activity).setVisibility(View.VISIBLE);
                }
            }

            WallpaperViewDetailImageActivity.scheduleHide(activity);
            // A one-entry list hides both arrows whatever the checks above decided.
            if (activity.wallpapers.size() == 1) {
                WallpaperViewDetailImageActivity.getLeftView(activity).setVisibility(View.INVISIBLE);
                WallpaperViewDetailImageActivity.getRightView(activity).setVisibility(View.INVISIBLE);
            }
            WallpaperViewDetailImageActivity.flipPage(activity, pageIndex);
        }
    }
}
