/*
 * Redraws the visible part of a GridWall whenever any message arrives, widened by a quarter screen
 * above and half a screen below.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.launcher.screenlock.flywallpaper.view.GridWall;

public class GridWallHandler extends Handler {
	final GridWall wall;
	
	public GridWallHandler(GridWall w) {
		wall = w;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int scrollY = wall.scrollView.getScrollY();
		// Example: screen height 800, scrollY 1000 and top 0 give a band from y 800 to 2200.
		wall.invalidate(0, scrollY - wall.getTop() - GridWall.getScreenHeight(wall) / 4, GridWall.getScreenWidth(wall),
				scrollY + GridWall.getScreenHeight(wall) + GridWall.getScreenHeight(wall) / 2 - wall.getTop());
	}
}
