/*
 * Tracks storage mount state in the activity's wallpaper-changed flag and reloads the wallpaper
 * list when that state flips. WallpaperLoadTask reads the same flag: true lists every stored
 * wallpaper, false lists only rows with is_download=1.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.LocalWallpaperActivity;

public class MediaMountReceiver extends BroadcastReceiver{
	final LocalWallpaperActivity activity;
	public MediaMountReceiver(LocalWallpaperActivity localWallpaperActivity) {
		activity = localWallpaperActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Any action outside the listed ones also counts as not mounted.
        boolean mounted = false;
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            mounted = true;
        } else if (Intent.ACTION_MEDIA_EJECT.equals(action) ||
                Intent.ACTION_MEDIA_REMOVED.equals(action) ||
                Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action) ||
                Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
            mounted = false;
        }

        // Repeated broadcasts of the same state do nothing: an unmount while the flag is already
        // false causes no reload, while a mount while it is false sets it and reloads.
        if (mounted != LocalWallpaperActivity.isWallpaperChanged(activity)) {
            LocalWallpaperActivity.setWallpaperChanged(activity, mounted);
            LocalWallpaperActivity.setPendingScroll(activity, false);
            LocalWallpaperActivity.reloadWallpapers(activity);
        }
	}

}
