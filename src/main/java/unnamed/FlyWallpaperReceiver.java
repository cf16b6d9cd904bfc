/*
 * Listens for the activity's offset query reply and stores the int array from the "extra_result"
 * extra in the activity's static offsets field, where every instance sees it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.FlyWallpaperActivity;

public class FlyWallpaperReceiver extends BroadcastReceiver{
	final FlyWallpaperActivity activity;
	public FlyWallpaperReceiver(FlyWallpaperActivity flyWallpaperActivity) {
        activity = flyWallpaperActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (FlyWallpaperActivity.queryOffsetAction.equals(action)) {
        	// Overwrites any earlier value; when the extra is missing this stores null.
        	FlyWallpaperActivity.offsets = intent.getIntArrayExtra("extra_result");
        }
	}

}
