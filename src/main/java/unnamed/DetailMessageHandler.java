/*
 * Main-thread handler for the loading overlay and download results in the detail activity. Code 0
 * shows the overlay, and codes 3 and 4 hide it. Code 1 refreshes the percentage text. Code 2
 * records a finished download's local path on its entry and, for the current page, starts a fresh
 * image load. Code 5 puts the already-set text on the set button.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class DetailMessageHandler extends Handler {

    final WallpaperViewDetailImageActivity activity;

    public DetailMessageHandler(WallpaperViewDetailImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                WallpaperViewDetailImageActivity.showLoading(activity);
                break;
            case 1:
                int total = WallpaperViewDetailImageActivity.getImageLoadTask(activity).getFileSize();
                int cur = WallpaperViewDetailImageActivity.getImageLoadTask(activity).getDownloaded();
                // The percentage is truncated for display: 512 of 2048 gives 25.0 and shows "25%".
                // A zero total gives NaN or infinity here rather than an exception.
                float progress = (cur * 100f) / total;
                TextView progressTextView = (TextView)activity.findViewById(R.id.loadingtextview);
                progressTextView.setText((int) progress + "%");
                break;
            case 2:
                WallpaperViewDetailImageActivity.hideLoading(activity);
                String localPath = (String)msg.obj;
                // msg.obj holds the downloaded file's local path, and arg1 holds the page index it
                // belongs to.
                int pageIdx = msg.arg1;

                WallpaperInfo item = (WallpaperInfo)activity.wallpapers.get(pageIdx);
                item.setLocalPath(localPath);

                if (pageIdx == activity.pageIndex) {
                    // An unfinished earlier load is cancelled before its replacement is stored, so
                    // the activity tracks one load task at a time.
                    if (WallpaperViewDetailImageActivity.getLoadImageTask(activity) != null && !WallpaperViewDetailImageActivity.getLoadImageTask(activity).isCancelled()) {
                        WallpaperViewDetailImageActivity.getLoadImageTask(activity).cancel(true);
                    }
                    WallpaperViewDetailImageActivity.setLoadImageTask(
                        activity,
                        new LoadImageTask(activity, activity, new ThumbnailCallback(this, localPath, item), pageIdx, false));
                    WallpaperViewDetailImageActivity.getLoadImageTask(activity).execute(localPath);
                }
                break;
            case 3:
                WallpaperViewDetailImageActivity.hideLoading(activity);
                break;
            case 4:
                WallpaperViewDetailImageActivity.hideLoading(activity);
                break;
            case 5:
                WallpaperViewDetailImageActivity.getSetWallpaperButton(activity).setText(R.string.already_set_wallpaper);
                WallpaperViewDetailImageActivity.updateSetButton(activity, false);
                break;
        }
    }
}
