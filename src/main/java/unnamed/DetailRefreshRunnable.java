/*
 * Wraps the detail activity's edge-arrow update in a Runnable, so the update can be scheduled
 * rather than called directly.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class DetailRefreshRunnable implements Runnable {

	final WallpaperViewDetailImageActivity activity;
	public DetailRefreshRunnable(WallpaperViewDetailImageActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		WallpaperViewDetailImageActivity.updateEdgeArrows(activity);
	}

}
