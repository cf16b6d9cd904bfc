/*
 * Polls a GridWallScrollView's scroll position every 200 ms while it is moving. Each message may
 * fire onScrollToBottom near the end of the content. It then reports onScrollIdle once the
 * position stops changing, and no further message is posted.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.launcher.screenlock.flywallpaper.view.GridWallScrollView;

public class ScrollHandler extends Handler {
	final GridWallScrollView scrollView;
	
	public ScrollHandler(GridWallScrollView v) {
		scrollView = v;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if(scrollView.gridWall!=null) {
			int rows = scrollView.gridWall.getContentHeight();
			// Runs only while the content height is below getMaxBottom; rows holds that height in
			// pixels, not a row count.
			if(rows < scrollView.gridWall.getMaxBottom()) {
				int y = scrollView.getScrollY();
				// Example: content 3000, view height 800 and screen height 800 give b = 2200, so
				// any scroll from 2000 on triggers.
				int b = rows - scrollView.getHeight();
				
				// Within a quarter screen of the end; scrolling is disabled after firing, so
				// onScrollToBottom fires once until it is re-enabled.
				if(y > 0 && y >= b - GridWallScrollView.getScreenHeight(scrollView)/4) {
					if(GridWallScrollView.isScrollEnabled(scrollView)) {
					    if (GridWallScrollView.getScrollListener(scrollView) != null) {
					        GridWallScrollView.getScrollListener(scrollView).onScrollToBottom();
	                        GridWallScrollView.setScrollEnabled(scrollView, false);
					    }
					}
				}
			}
			
			int y = scrollView.getScrollY();
			if(y==GridWallScrollView.getLastScrollY(scrollView)) {
			    if (GridWallScrollView.getGridListener(scrollView) != null) {
			        GridWallScrollView.getGridListener(scrollView).onScrollIdle();
			    }
			} else {
				// When the view reports it will stop, idle is signalled early while polling still
				// continues.
				if(GridWallScrollView.isWillStop(scrollView) && GridWallScrollView.getGridListener(scrollView) != null) {
				    GridWallScrollView.getGridListener(scrollView).onScrollIdle();
				}
				
				GridWallScrollView.setLastScrollY(scrollView, y);
				sendEmptyMessageDelayed(0,200);
			}
		}
	}
}
