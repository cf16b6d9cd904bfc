/*
 * Broadcast receiver that shows a short set_wallpaper_succeed toast for every broadcast it gets;
 * it reads nothing from the intent and never uses the stored activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class SetSucceedReceiver extends BroadcastReceiver {

    final WallpaperViewDetailImageActivity activity;

    public SetSucceedReceiver(WallpaperViewDetailImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        Toast.makeText(context, R.string.set_wallpaper_succeed, Toast.LENGTH_SHORT).show();
    }
}
