package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.policy.MySlideView2;

/**
 * Scroll positions of a MySlideView2 around its current page, taken at construction: the scroll
 * offset now, the offset that centres the current page (target), the offsets that centre the
 * neighbours (snapNext/snapPrev), the halfway points to them (thresholds), and the room towards
 * each side (nextPageGap: towards the previous page, prevPageGap: towards the next page; negative
 * when there is no page there).
 */
public class PageMetrics {
    public final int index;
    public final int offset;
    public final int target;
    public final int snapNext;
    public final int snapPrev;
    public final int nextThreshold;
    public final int prevThreshold;
    public final int nextPageGap;
    public final int prevPageGap;

    public PageMetrics(MySlideView2 view) {
        int screenWidth = MySlideView2.screenWidthOf(view);
        int count = view.getChildCount();
        index = view.getCurrentItem();
        offset = view.getScrollX();
        View current = view.getChildAt(index);
        int width = current != null ? current.getWidth() : screenWidth;
        target = (width - screenWidth) / 2 + view.currentOffset;
        if (index < count - 1) {
            View next = view.getChildAt(index + 1);
            snapNext = view.currentOffset + width + view.getPageSpacing() + (next.getWidth() - screenWidth) / 2;
            nextThreshold = target + (snapNext - target) / 2;
            prevPageGap = snapNext - target;
        } else {
            snapNext = Integer.MAX_VALUE;
            nextThreshold = Integer.MAX_VALUE;
            prevPageGap = -1;
        }
        if (index > 0) {
            View prev = view.getChildAt(index - 1);
            snapPrev = view.currentOffset - view.getPageSpacing() - prev.getWidth() + (prev.getWidth() - screenWidth) / 2;
            prevThreshold = target - (target - snapPrev) / 2;
            nextPageGap = target - snapPrev;
        } else {
            snapPrev = Integer.MIN_VALUE;
            prevThreshold = Integer.MIN_VALUE;
            nextPageGap = -1;
        }
    }
}
