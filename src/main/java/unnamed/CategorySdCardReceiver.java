package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperOnlineCategoryListActivity;

/**
 * Media broadcasts while the category list is shown: without the SD card the error page says so;
 * once it is mounted again the list comes back.
 */
public class CategorySdCardReceiver extends BroadcastReceiver {

    final WallpaperOnlineCategoryListActivity activity;

    public CategorySdCardReceiver(WallpaperOnlineCategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean mounted = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
        WallpaperOnlineCategoryListActivity.setHasError(activity, !mounted);
        WallpaperOnlineCategoryListActivity.displayError(activity,
                mounted ? null : activity.getString(R.string.error_no_sdcard));
    }
}
