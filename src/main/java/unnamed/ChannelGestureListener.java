/*
 * Turns gestures on ChannelHorizontalListView into view actions. A down stops any fling, flings
 * are handed to the view, and scrolls shift its currentX offset and request a relayout. Taps and
 * long presses are hit-tested against the children to notify the view's item listeners. A child's
 * adapter position is getFirstPosition + 1 + its child index. Scrolling updates currentX under the
 * view's monitor, the lock ChannelDataObserver also takes for its reset flag.
 */
package unnamed;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.view.ChannelHorizontalListView;

public class ChannelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ChannelHorizontalListView channelView;

    public ChannelGestureListener(ChannelHorizontalListView channelViewArg) {
        channelView = channelViewArg;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return channelView.stopFling(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return channelView.fling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized (channelView) {
            // distanceX is the movement since the previous scroll event and is positive when the
            // finger moves left, so currentX grows. The cast truncates the fraction.
            channelView.currentX += (int) distanceX;
        }
        channelView.requestLayout();

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Only the first child that contains the touch is reported. For example, getFirstPosition
        // 4 and a hit on child 2 give position 7 and adapter.getItemId(7). The click and selected
        // listeners both fire, each only if set.
        for (int i = 0; i < channelView.getChildCount(); i++) {
            View child = channelView.getChildAt(i);
            if (isTouchInside(e, child)) {
                if (ChannelHorizontalListView.getItemClickListener(channelView) != null) {
                    ChannelHorizontalListView.getItemClickListener(channelView).onItemClick(channelView, child, ChannelHorizontalListView.getFirstPosition(channelView) + 1 + i, channelView.adapter.getItemId(ChannelHorizontalListView.getFirstPosition(channelView) + 1 + i));
                }
                if (ChannelHorizontalListView.getItemSelectedListener(channelView) != null) {
                    ChannelHorizontalListView.getItemSelectedListener(channelView).onItemSelected(channelView, child, ChannelHorizontalListView.getFirstPosition(channelView) + 1 + i, channelView.adapter.getItemId(ChannelHorizontalListView.getFirstPosition(channelView) + 1 + i));
                }
                break;
            }

        }
        // Returns true even when no child was hit.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        int childCount = channelView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = channelView.getChildAt(i);
            if (isTouchInside(e, child)) {
                if (ChannelHorizontalListView.getItemLongClickListener(channelView) != null) {
                    ChannelHorizontalListView.getItemLongClickListener(channelView).onItemLongClick(channelView, child, ChannelHorizontalListView.getFirstPosition(channelView) + 1 + i, channelView.adapter.getItemId(i + (ChannelHorizontalListView.getFirstPosition(channelView) + 1)));
                }
                break;
            }
        }
    }

    /**
     * Compares the event's raw screen coordinates with the child's on-screen bounds, so scrolling
     * and parent offsets need no correction.
     */
    private boolean isTouchInside(MotionEvent evt, View v){
        Rect outRect = new Rect();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        outRect.set(x, y, x + v.getWidth(), y + v.getHeight());
        return outRect.contains((int)evt.getRawX(), (int)evt.getRawY());
    }
}
