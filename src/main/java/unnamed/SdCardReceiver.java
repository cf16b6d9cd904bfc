package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperOnlineActivity;

/**
 * Media broadcasts while one category is shown: without the SD card the error page says so; once
 * it is mounted again the page is hidden.
 */
public class SdCardReceiver extends BroadcastReceiver {

    final WallpaperOnlineActivity activity;

    public SdCardReceiver(WallpaperOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        View errorPage = WallpaperOnlineActivity.getErrorPage(activity);
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            errorPage.setVisibility(View.GONE);
        } else {
            ((TextView) errorPage.findViewById(R.id.wallpaper_error_textview)).setText(R.string.error_no_sdcard);
            errorPage.setVisibility(View.VISIBLE);
        }
    }
}
