/*
 * Opens the flying wallpaper screen from settings, but only when custom wallpaper is on and the SD
 * card is mounted.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;
import com.qihoo360.launcher.screenlock.flywallpaper.activity.FlyWallpaperActivity;

public class OpenFlyWallpaperListener implements View.OnClickListener {

    final SettingActivity activity;

    public OpenFlyWallpaperListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // If either check fails the click does nothing, with no message.
        if (SettingActivity.isCustomizeWallpaper(activity) && SystemInfoMonitor.isSdCardMounted()) {
            Intent intent = new Intent(activity, FlyWallpaperActivity.class);
            // The extra tells the wallpaper screen that it was started from settings.
            intent.putExtra("startfromsetting", true);
            activity.startActivity(intent);
        }
    }

}
