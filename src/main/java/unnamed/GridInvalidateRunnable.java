package unnamed;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperOnlineActivity;

public class GridInvalidateRunnable implements Runnable{

	final WallpaperOnlineActivity activity;
	public GridInvalidateRunnable(WallpaperOnlineActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		// The visible thumbnails are requested again (as after a scroll), then the grid is
		// redrawn.
		WallpaperOnlineActivity.getGridWall(activity).onScrollIdle();
		WallpaperOnlineActivity.getGridWall(activity).invalidate();
		
	}

}
