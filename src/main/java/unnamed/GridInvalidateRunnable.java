package unnamed;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperOnlineActivity;

public class GridInvalidateRunnable implements Runnable{

	final WallpaperOnlineActivity activity;
	public GridInvalidateRunnable(WallpaperOnlineActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		// The reset runs before invalidate, so the redraw that invalidate schedules sees the reset
		// state.
		WallpaperOnlineActivity.getGridWall(activity).reset();
		WallpaperOnlineActivity.getGridWall(activity).invalidate();
		
	}

}
