/*
 * Stores a loaded online bitmap as the thumbnail of one WallpaperInfo and posts message 0 to the
 * grid's handler to redraw; url and fromDiskCache are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qihoo360.launcher.screenlock.flywallpaper.view.OnlineGridWall;

public class OnlineBitmapCallback extends BitmapCallback2 {
	final OnlineGridWall grid;
	final WallpaperInfo info;
	
	public OnlineBitmapCallback(OnlineGridWall wall,WallpaperInfo i) {
		grid = wall;
		info = i;
	}
	
	@Override
	public void onBitmapLoaded(String url,Bitmap bmp, boolean fromDiskCache) {
		info.setThumbnail(bmp);
		grid.handler.sendEmptyMessage(0);
	}
}
