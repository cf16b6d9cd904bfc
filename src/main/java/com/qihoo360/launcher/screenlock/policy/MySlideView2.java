/*
 * Horizontal pager that lays its children side by side with density-scaled spacing, scrolls so the
 * current child sits centred within a screen-width span, and follows finger drags. Touch events
 * move through touchMode: a down records the point, moves beyond the touch slop start a drag that
 * scrolls the content, and on release the view either springs back from an end, flings by a
 * page-based distance or snaps to the nearest page. The release decisions use PageMetrics built
 * from the view's current scroll state. State and index changes reach an optional SlideListener,
 * while currentIndex and currentOffset are shared by layout, paging and the snap calculations.
 */
package com.qihoo360.launcher.screenlock.policy;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import unnamed.FlingScroller;
import unnamed.PageMetrics;
import unnamed.SelectListener;
import unnamed.SlideListener;
import unnamed.SnapScroller;

public class MySlideView2 extends ViewGroup {
    /** 初始的滑动状态 */
    protected static final int WAIT_TOUCH = 0;

    /** 手指按下时设定的{@link #touchMode}之值 */
    protected static final int TOUCH_MODE_DOWN = 0;

    protected static final int TOUCH_MODE_TAP = 1;

    protected static final int TOUCH_MODE_DONE_WAITING = 2;

    /** 开始拖动页面时设定的{@link #touchMode}之值 */
    protected static final int TOUCH_MODE_DRAG = 3;

    /** 默认的{@link #touchMode}值 */
    protected static final int TOUCH_MODE_REST = -1;

    /**
     * Static bridges let code outside the class call the private width, distance and snap methods.
     */
    public static int screenWidthOf(MySlideView2 instance) {
        return instance.getScreenWidth();
    }

    public static int snapDistanceOf(MySlideView2 instance) {
        return instance.computeSnapDistance();
    }

    public static void snapToNearestOf(MySlideView2 instance) {
        instance.snapToNearest();
    }

    public static int edgeDistanceOf(MySlideView2 instance) {
        return instance.computeEdgeDistance();
    }

    /** 上次分发的配置，用于过滤重复的配置变化 */
    private Configuration mLastConfiguration;

    protected SlideListener scrollListener;

    /** 当前的滑动状态 */
    protected int state;
    /**
     * Index of the selected page; only setCurrentItem (for an in-range index) and reset change it.
     */
    protected int currentIndex;
    /**
     * Page index the gesture is heading to; setCurrentItem keeps it equal to currentIndex, and
     * scrollByAndNotify moves it to a neighbour when a threshold is crossed.
     */
    protected int targetIndex;

    /** 当前页面的左边的位置 */
    public int currentOffset;

    /** 相邻页面之间的间隔(像素) */
    protected int pageSpacing;

    /** fling效果处理的持续时间 */
    protected int flingDuration;

    /** 属于整个{@link MySlideView2}的内容的宽度 */
    protected int contentWidth;

    /** 全局变量，用来定义当前触屏的行为，诸如是否拖动，点击等行为 */
    public int touchMode;
    /**
     * Pointer id of the finger that started the gesture, or -1 before any down; moves read only
     * that pointer's x.
     */
    protected int activePointerId;

    public boolean touchEnabled;

    public boolean allowFling;
    public int extraOffset = 0;

    public int maxFlingDistance;
    public int flingThreshold;

    public SnapScroller snapScroller;
    protected FlingScroller flingScroller;

    public SelectListener selectListener;
    protected VelocityTracker velocityTracker;
    /**
     * Scaled values from ViewConfiguration: fling velocities in pixels per second, slop in pixels.
     */
    protected int maxFlingVelocity;
    protected int minFlingVelocity;
    protected int touchSlop;
    protected float density;
    /**
     * Last x used for a scroll; updated on down and on each dragging move but not on moves below
     * the slop, so the delta before a drag is measured from the down point.
     */
    protected int lastTouchX;
    protected int lastTouchY;

    public MySlideView2(Context context) {
        this(context, null);
    }

    public MySlideView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySlideView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        state = WAIT_TOUCH;
        currentIndex = 0;
        targetIndex = 0;
        currentOffset = 0;
        pageSpacing = 0;
        flingDuration = 0x96;
        touchMode = TOUCH_MODE_REST;
        activePointerId = -1;
        touchEnabled = true;
        allowFling = true;
        extraOffset = 0;
        maxFlingDistance = 120;
        flingThreshold = 70;

        // Copy of the starting configuration, so the first real change can be told apart from a
        // repeat.
        mLastConfiguration = new Configuration(getResources().getConfiguration());
        initFromContext(context);
    }

    @Override
    public void dispatchConfigurationChanged(Configuration configuration) {
        // Forwards to children only when the configuration differs from the last one forwarded; a
        // null on either side always forwards. A copy is stored so later changes to the passed
        // object cannot affect the next comparison.
        if (mLastConfiguration == null
                || configuration == null
                || mLastConfiguration.compareTo(configuration) != 0) {
            mLastConfiguration = new Configuration(configuration);
            super.dispatchConfigurationChanged(configuration);
        }
    }

    private void initFromContext(Context context) {
        setFocusable(true);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        density = getContext().getResources().getDisplayMetrics().density;
        // Spacing is 16 density-independent pixels, for example 32 px at density 2.0 or 24 px at
        // 1.5; the cast truncates any fraction.
        pageSpacing = (int) (16f * density);
    }

    private int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public void setScrollListener(SlideListener listener) {
        scrollListener = listener;
    }

    /**
     * 设定当前的滑动状态，并通过{@link SlideListener}触发回调
     *
     * @param state     滑动状态的值
     */
    public void setState(int state) {
        // The listener hears only real changes, and receives the current item rather than the
        // target index.
        if (state != this.state) {
            this.state = state;
            if (scrollListener != null) {
                scrollListener.onStateChanged(this, state, getCurrentItem());
            }
        }
    }

    /**
     * 设定当前的滑动状态和目标索引
     *
     * @param state     滑动状态的值
     * @param index     目前该状态所处于的位置索引
     */
    public void setStateWithIndex(int state, int index) {
        // Unlike setState, the state is written even when it is unchanged.
        targetIndex = index;
        this.state = state;
        if (scrollListener != null && targetIndex != index) {
            scrollListener.onStateChanged(this, state, index);
        }
    }

    public void setStateAndSelect(int state, int index) {
        // Selection runs first so the listener sees the new index; an out-of-range index is
        // ignored by setCurrentItem but is still passed to the listener.
        setCurrentItem(index);
        this.state = state;
        if (scrollListener != null) {
            scrollListener.onStateChanged(this, state, index);
        }
    }

    public void selectNext() {
        int index = getCurrentItem();
        // Does nothing on the last page or when the current index is out of range.
        if (index >= 0 && index < getChildCount() - 1) {
            scrollToPage(index + 1);
        }
    }

    public void scrollToPage(int index) {
        if (index >= 0 && index < getChildCount()) {
            setCurrentItem(index);
            int width = getChildAt(index).getWidth();
            int screenWidth = getScreenWidth();
            // Centres the page in a screen-wide span: a 300 px page on a 400 px screen with
            // currentOffset 332 gives (300 - 400) / 2 + 332 = 282, putting the page's left edge 50
            // px from the left. Integer division truncates toward zero.
            int offset = (width - screenWidth) / 2 + currentOffset;
            scrollTo(offset, 0);
        }
    }

    /**
     * 获得当前View中的Page目标索引
     *
     * @return 当前页面的索引
     */
    public int getCurrentItem() {
        return currentIndex;
    }

    /**
     * 设定当前View中的Page目标索引
     *
     * @param index     当前View中的目标索引
     */
    public void setCurrentItem(int index) {
        // Out-of-range indexes, including every index when there are no children, are ignored.
        if (index >= 0 && index < getChildCount()) {
            currentIndex = index;
            targetIndex = index;
            // Recomputes currentOffset for the new index before focus moves to that page.
            updateChildOffsets();
            View childAt = getChildAt(index);
            childAt.requestFocus();
        }
    }

    private void updateChildOffsets() {
        int currentItem = getCurrentItem();
        int spacing = getPageSpacing();
        int sum = 0;
        // Sums width plus spacing of each visible child before the current one, so with spacing 32
        // and two 300 px pages, index 1 gets 332. It uses laid-out widths, so before the first
        // layout only spacing accumulates; a GONE child adds nothing.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (i == currentItem) {
                currentOffset = sum;
            }
            if (child.getVisibility() != View.GONE) {
                sum += spacing + child.getWidth();
            }
        }
    }

    /**
     * 相邻page之间的间隔
     *
     * @return  间隔的数值
     */
    public int getPageSpacing() {
        return pageSpacing;
    }

    /**
     * 重置视图状态
     */
    public void reset() {
        // Clears pages and scroll position; state is written directly, so the listener is not
        // told.
        removeAllViews();
        scrollTo(0, 0);
        state = 0;
        contentWidth = 0;
        currentIndex = 0;
        targetIndex = 0;
        currentOffset = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with this view's own specs; the desired width is the sum of
        // visible children's widths without spacing and the height is the tallest, both then
        // clamped by resolveSize.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                width += child.getMeasuredWidth();
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(
                resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int spacing = getPageSpacing();
        int offset = 0;
        // Places visible children left to right from x 0, top-aligned, each followed by spacing; a
        // GONE child takes no room and, if it is current, gets the offset the next child will use.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (i == getCurrentItem()) {
                currentOffset = offset;
            }
            if (child.getVisibility() != View.GONE) {
                int width = child.getMeasuredWidth();
                child.layout(
                        offset,
                        0,
                        offset + width,
                        child.getMeasuredHeight());
                offset += spacing + width;
            }
        }
        // Drops the trailing spacing: two 300 px pages with spacing 32 end at 664, giving 632.
        // With no visible children the result is minus the spacing.
        contentWidth = offset - spacing;
        // Re-centres the current page after every layout, so size changes keep it in place.
        scrollToPage(getCurrentItem());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = super.dispatchTouchEvent(event);
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = super.onInterceptTouchEvent(event);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // With no children the event is still consumed but nothing is tracked.
        if (getChildCount() > 0) {
            // The tracker is obtained on the first event and kept across gestures; every event is
            // added so the release velocity covers the whole gesture.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    activePointerId = event.getPointerId(0);
                    int touchX = (int) event.getX();
                    int touchY = (int) event.getY();
                    touchMode = TOUCH_MODE_DOWN;
                    lastTouchX = touchX;
                    lastTouchY = touchY;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Only the pointer that went down first is followed; if it is absent from this
                    // event, the move is ignored.
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        break;
                    }
                    int touchX = (int) event.getX(pointerIndex);
                    // Before a drag starts lastTouchX is still the down point, so the delta
                    // accumulates: with slop 16, moves of 10 then 20 px start the drag on the
                    // second move and scroll the full 20 px at once.
                    int deltaX = touchX - lastTouchX;
                    boolean dragging;
                    switch (touchMode) {
                        case TOUCH_MODE_DOWN:
                            // 移动超过阈值后进入拖动状态，并立即开始滚动
                            dragging = beginDrag(deltaX);
                            break;
                        case TOUCH_MODE_DRAG:
                            dragging = true;
                            break;
                        default:
                            dragging = false;
                            break;
                    }
                    if (dragging) {
                        // Negated so the content follows the finger: a finger moving right scrolls
                        // toward lower x.
                        scrollByAndNotify(-deltaX, 0);
                        lastTouchX = touchX;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Any mode short of a drag is treated as a tap.
                    switch (touchMode) {
                        case TOUCH_MODE_DOWN:
                        case TOUCH_MODE_TAP:
                        case TOUCH_MODE_DONE_WAITING:
                            touchMode = TOUCH_MODE_REST;
                            // The parent gets the click when this view has no click handler of its
                            // own; the parent is cast to View.
                            if (!performClick()) {
                                ((View) getParent()).performClick();
                            }
                            snapToNearest();
                            break;
                        case TOUCH_MODE_DRAG: {
                            VelocityTracker velocityTracker = this.velocityTracker;
                            // Velocity in pixels per second, capped at the platform maximum;
                            // negative means the finger moved left.
                            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                            int velocity = (int)velocityTracker.getXVelocity();
                            int edgeDistance = computeEdgeDistance();
                            // A non-zero edge distance takes priority: the view springs back by it
                            // whatever the speed.
                            if (edgeDistance != 0) {
                                if (snapScroller == null) {
                                    snapScroller = new SnapScroller(this);
                                }
                                snapScroller.startSnap(edgeDistance);
                            } else if (Math.abs(velocity) > minFlingVelocity) {
                                int flingDistance = computeFlingDistance(velocity);
                                if (flingScroller == null) {
                                    flingScroller = new FlingScroller(this);
                                }
                                flingScroller.startFling(flingDistance, flingDuration);
                            } else {
                                snapToNearest();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    // A cancelled gesture re-aligns to the nearest page.
                    snapToNearest();
                    break;
                }
            }
        }
        return true;
    }

    private boolean beginDrag(int deltaX) {
        int absDeltaX = Math.abs(deltaX);
        // Strictly more than the slop is needed; entering drag mode moves the state to 1 through
        // setState, which notifies the listener when the state changes.
        if (absDeltaX > touchSlop) {
            touchMode = TOUCH_MODE_DRAG;
            setState(1);
            return true;
        }
        return false;
    }

    public boolean scrollByAndNotify(int xOffset, int yOffset) {
        // With no pages nothing scrolls or notifies, and true is returned.
        if (getChildCount() == 0) {
            return true;
        } else {
            if (scrollListener != null) {
                // The listener hears the offset before the scroll happens, and only horizontal
                // scrolling is applied.
                scrollListener.onScrolled(this, xOffset);
            }
            scrollBy(xOffset, 0);

            // Metrics are built after the scroll, so the thresholds are tested against the new
            // position.
            PageMetrics metrics = new PageMetrics(this);
            int targetIndex = -1;
            // Crossing a threshold in the direction of travel retargets the neighbour page (state
            // 3); -1 means no crossing, and index - 1 from page 0 is filtered by the >= 0 test.
            if (xOffset > 0 && metrics.offset > metrics.nextThreshold) {
                targetIndex = metrics.index + 1;
            } else if (xOffset < 0 && metrics.offset < metrics.prevThreshold) {
                targetIndex = metrics.index - 1;
            }
            if (targetIndex >= 0 && targetIndex != this.targetIndex) {
                setStateWithIndex(3, targetIndex);
            }

            int index = -1;
            // Reaching a snap point goes further and makes the neighbour the current page (state
            // 4); an index past the last child is left to setCurrentItem's range check.
            if (xOffset > 0 && metrics.offset >= metrics.snapNext) {
                index = metrics.index + 1;
            } else if (xOffset < 0 && metrics.offset <= metrics.snapPrev) {
                index = metrics.index - 1;
            }
            if (index >= 0 && index != metrics.index) {
                setStateAndSelect(4, index);
            }

            // True when computeEdgeDistance reports a correction is due.
            return computeEdgeDistance() != 0;
        }
    }

    /**
     * Negative velocity with prevPageGap >= 0 heads to snapNext unless offset is still before
     * target, in which case it returns to target; positive velocity mirrors this with nextPageGap
     * and snapPrev. Zero velocity or a negative gap on that side gives 0.
     */
    private int computeFlingDistance(int velocity) {
        PageMetrics metrics = new PageMetrics(this);
        int distance = 0;
        if (velocity < 0 && metrics.prevPageGap >= 0) {
            if (metrics.offset >= metrics.target) {
                distance = metrics.snapNext - metrics.offset;
            } else {
                distance = metrics.target - metrics.offset;
            }
        } else if (velocity > 0 && metrics.nextPageGap >= 0) {
            if (metrics.offset <= metrics.target) {
                distance = metrics.snapPrev - metrics.offset;
            } else {
                distance = metrics.target - metrics.offset;
            }
        }
        return distance;
    }

    /**
     * Distance back to target when the offset has moved past it on a side whose gap is negative;
     * with both gaps negative any deviation counts. Example: nextPageGap < 0, target 100, offset
     * 80 gives 20. Otherwise 0.
     */
    private int computeEdgeDistance() {
        PageMetrics metrics = new PageMetrics(this);
        int distance = 0;
        if (metrics.nextPageGap < 0 && metrics.prevPageGap < 0) {
            distance = metrics.target - metrics.offset;
        } else if (metrics.nextPageGap < 0) {
            if (metrics.offset < metrics.target) {
                distance = metrics.target - metrics.offset;
            }
        } else if (metrics.prevPageGap < 0 && metrics.offset > metrics.target) {
            distance = metrics.target - metrics.offset;
        }
        return distance;
    }

    /**
     * Picks the closer of target and the neighbouring snap point. With prevPageGap >= 0, target 0
     * and snapNext 100, offset 30 gives a candidate of 70 against -30, so it returns -30; offset
     * 80 gives 20 against -80, so it moves on by 20. When neither neighbour applies the result is
     * 0.
     */
    private int computeSnapDistance() {
        PageMetrics metrics = new PageMetrics(this);
        int targetDistance = metrics.target - metrics.offset;
        int distance = 0;
        if (metrics.offset > metrics.target && metrics.prevPageGap >= 0) {
            distance = metrics.snapNext - metrics.offset;
        } else if (metrics.offset < metrics.target && metrics.nextPageGap >= 0) {
            distance = metrics.snapPrev - metrics.offset;
        }
        if (Math.abs(distance) >= Math.abs(targetDistance)) {
            distance = targetDistance;
        }
        return distance;
    }

    /**
     * Starts a snap even when the distance is 0; the scroller is created once and shared with the
     * edge spring-back in onTouchEvent.
     */
    private void snapToNearest() {
        int distance = computeSnapDistance();
        if (snapScroller == null) {
            snapScroller = new SnapScroller(this);
        }
        snapScroller.startSnap(distance);
    }
}
