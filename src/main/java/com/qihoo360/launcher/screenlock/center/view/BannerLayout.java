/*
 * Lays its children out as a horizontal banner that the user can drag or fling, and that comes to
 * rest on pages two children wide. onInterceptTouchEvent claims a gesture once horizontal movement
 * passes the touch slop. onTouchEvent then moves the content by finger deltas through
 * overScrollBy, and on release either projects a fling or snaps to the nearest page. Both paths
 * end in settleAt, which starts a Scroller animation that computeScroll steps frame by frame. The
 * needsSnap flag links them: after each animation, computeScroll re-runs snapToNearest until the
 * first child sits within 3 pixels of a page boundary, and only then is any listener given the
 * page index.
 */
package com.qihoo360.launcher.screenlock.center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import unnamed.BannerPageListener;

public class BannerLayout extends LinearLayout{
	private Scroller scroller;
    /**
     * Set when a drag ends. While it is true, each finished animation re-checks alignment, and
     * only snapToNearest clears it, once the content is aligned.
     */
    private boolean needsSnap;
    private int touchSlop;
    private int minimumFlingVelocity;
    private int maximumFlingVelocity;
    private boolean isBeingDragged;
    private float lastMotionX;
    /**
     * -1 means no pointer is tracked. It is set on down and reset on up or cancel.
     */
    private int activePointerId = -1;
    private VelocityTracker velocityTracker;
    /**
     * Buffer reused by getLocationOnScreen, so snapping and flinging allocate nothing.
     */
    private int[] location = {0, 0};
    private BannerPageListener listener;
    
	public BannerLayout(final Context context) {
        this(context, null);
    }

    public BannerLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        setFocusable(true);
        final ViewConfiguration configuration = ViewConfiguration.get(mContext);
        touchSlop = configuration.getScaledTouchSlop();
        // Ten times the platform minimum, so only a brisk swipe counts as a fling and slower
        // releases snap instead.
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 10;
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }
    
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        boolean isIntercepted = true;
        final int action = ev.getAction();
        // Once a drag is under way, every move is claimed without measuring the slop again.
        if (action == MotionEvent.ACTION_MOVE && isBeingDragged) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId != -1) {
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    final float x = ev.getX(pointerIndex);
                    final int xDiff = (int)Math.abs(x - lastMotionX);
                    if (xDiff > touchSlop) {
                        isBeingDragged = true;
                        lastMotionX = x;
                        ensureVelocityTracker();
                        velocityTracker.addMovement(ev);
                        // Keeps ancestors from taking the gesture once it has become a horizontal
                        // drag.
                        final ViewParent parent = getParent();
                        if (parent != null) {
                        	parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                lastMotionX = ev.getX();
                activePointerId = ev.getPointerId(0);
                resetVelocityTracker();
                velocityTracker.addMovement(ev);
                // A touch that lands while an animation is still running counts as a drag at once,
                // so it catches the moving content.
                isBeingDragged = scroller.isFinished() ? false : true;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isBeingDragged = false;
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                lastMotionX = ev.getX(index);
                activePointerId = ev.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                // handlePointerUp may have switched the active pointer, so the anchor x is read
                // again from the pointer that is now active.
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                lastMotionX = ev.getX(pointerIndex);
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        isIntercepted = isBeingDragged;
        return isIntercepted;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        ensureVelocityTracker();
        velocityTracker.addMovement(event);
        final int action = event.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // With no children there is nothing to scroll, so the gesture is declined.
                if (getChildCount() == 0) {
                    return false;
                }
                isBeingDragged = !scroller.isFinished();
                if (isBeingDragged) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Stops any settle animation where it is, so the finger takes over from the
                // current offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = event.getX();
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = event.findPointerIndex(activePointerId);
                final float x = event.getX(activePointerIndex);
                // Positive when the finger moves left, which increases the scroll x.
                int deltaX = (int)(lastMotionX - x);
                if (!isBeingDragged && Math.abs(deltaX) > touchSlop) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isBeingDragged = true;
                    // The slop is taken off the first delta so the content does not jump by the
                    // distance already travelled before dragging began; with slop 8 and delta 20,
                    // the content moves 12.
                    if (deltaX > 0) {
                        deltaX -= touchSlop;
                    } else {
                        deltaX += touchSlop;
                    }
                }
                if (isBeingDragged) {
                    lastMotionX = x;
                    final int oldX = mScrollX;
                    final int oldY = mScrollY;
                    final int range = getScrollRange();
                    // The zero over-scroll limits keep the bounds at 0 and range. Past either end
                    // the tracker is cleared, so the release velocity counts only movement after
                    // that point.
                    if (overScrollBy(deltaX, 0, mScrollX, 0, range, 0, 0, 0, true)) {
                        velocityTracker.clear();
                    }
                    onScrollChanged(mScrollX, mScrollY, oldX, oldY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    needsSnap = true;
                    final VelocityTracker tracker = velocityTracker;
                    // Pixels per second, capped at the platform maximum.
                    tracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                    int velocity = (int)tracker.getXVelocity(activePointerId);
                    if (getChildCount() > 0) {
                        if ((Math.abs(velocity) > minimumFlingVelocity)) {
                            // Negated so that a leftward swipe, which has a negative x velocity,
                            // carries the content toward later pages.
                            fling(-velocity);
                        } else {
                        	snapToNearest();
                        }
                    }
                    activePointerId = -1;
                    isBeingDragged = false;
                    recycleVelocityTracker();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged && getChildCount() > 0) {
                    needsSnap = true;
                    snapToNearest();
                    activePointerId = -1;
                    isBeingDragged = false;
                    recycleVelocityTracker();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            	handlePointerUp(event);
                break;
            default:
                break;
        }
        return true;
    }
    
    private void handlePointerUp(final MotionEvent event) {
        // Index of the pointer that went up, taken from the action bits.
        final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // Tracking moves to pointer 0, or to pointer 1 when pointer 0 is the one lifting. The
            // tracker is cleared so velocity is not mixed between fingers.
            final int index = (pointerIndex == 0) ? 1 : 0;
            lastMotionX = (int)event.getX(index);
            activePointerId = event.getPointerId(index);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    private int getScrollRange() {
        final int count = getChildCount();
        // Treats every child as being as wide as the first. For example, 4 children of 300 px in a
        // 600 px content area give 4*300-600 = 600, and the result is never below 0.
        final int scrollRange = count > 0 ? Math.max(0,
        	count * getChildAt(0).getWidth() - (getWidth() - mPaddingLeft - mPaddingRight)) : 0;
        return scrollRange;
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }
    
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
    
    @Override
    public void computeScroll() {
        // True while the Scroller animates; postInvalidate then schedules the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate(); // So we draw again
            awakenScrollBars();
        } else if (needsSnap) {
        	snapToNearest();
        }
    }
    
    @Override
    protected boolean overScrollBy(final int deltaX, final int deltaY,
        final int scrollX, final int scrollY, final int scrollRangeX,
        final int scrollRangeY, final int maxOverScrollX,
        final int maxOverScrollY, final boolean isTouchEvent) {
        int newDeltaX = deltaX;
        int newScrollX = scrollX + newDeltaX;
        final int top = -maxOverScrollX;
        final int bottom = maxOverScrollX + scrollRangeX;
        boolean isClampedX = false;
        // Past a bound only half the delta is applied, which gives resistance. At scroll 600 with
        // range 600, a delta of 40 lands at 620 and reports clamped.
        if (newScrollX > bottom) {
            newScrollX = (newDeltaX / 2) + scrollX;
            isClampedX = true;
        } else if (newScrollX < top) {
            newScrollX = (newDeltaX / 2) + scrollX;
            isClampedX = true;
        }

        onOverScrolled(newScrollX, scrollY, isClampedX, false);
        return isClampedX;
    }
    
    @Override
    protected void onOverScrolled(final int scrollX, final int scrollY,
        final boolean clampedX, final boolean clampedY) {
        // Treat animating scrolls differently.
        if (!scroller.isFinished()) {
            mScrollX = scrollX;
            mScrollY = scrollY;
        }
        scrollTo(scrollX, scrollY);
        awakenScrollBars();
    }
    
    private void snapToNearest() {
    	// Read in screen coordinates from the first child, so left goes negative as the content
    	// scrolls left.
    	getChildAt(0).getLocationOnScreen(location);
    	final int left = location[0];
    	// A page is two children wide.
    	final int listWidth = getChildAt(0).getWidth() * 2;
    	// Within 3 px of a page boundary counts as aligned. With 300 px children, a left of -1199
    	// gives 600-599 = 1, so it is aligned.
    	if ((left == 0) 
    		 || (Math.abs(left % listWidth) < 3)
    		 || (listWidth - Math.abs(left % listWidth)) < 3) {
    		needsSnap = false;
    		if (listener != null) {
				// Adding 3 rounds near-misses up: -1199 gives (1199+3)/600 = page 2.
				listener.onPageSelected(Math.abs((Math.abs(left) + 3) / listWidth));
			}
    	} else {
    		settleAt(left);
    	}
    }
    
    private void settleAt(final int left) {
    	// Content pulled right of its start goes back to 0.
    	if (left > 0) {
    		smoothScrollTo(0, 300);
    	} else {
    		final int listWidth = getChildAt(0).getWidth() * 2;
    		// Integer division truncates toward zero, so subtracting half a page rounds to the
    		// nearest page. With 600 px pages, left -350 gives -650/600 = -1 (scroll 600), and
    		// left -250 gives -550/600 = 0 (scroll 0).
    		final int offset = (left - listWidth / 2) / listWidth;
        	final int scrollAmount = Math.abs(offset) * listWidth;
        	// Start of the last page, childCount*childWidth - listWidth. For 4 children of 300 px
        	// this is 600, and larger targets are capped there.
        	final int rightmost = getChildCount() * listWidth / 2 - listWidth;
    	    smoothScrollTo(scrollAmount > rightmost ? rightmost : scrollAmount, 300);
    	}
    }
    
    private void smoothScrollTo(final int x, final int duration) {
    	final int sx = getScrollX();
        final int dx = x - sx;

        // A duration of 0 uses the Scroller's default duration.
        if (duration != 0) {
            scroller.startScroll(sx, 0, dx, 0, duration);
        } else {
            scroller.startScroll(sx, 0, dx, 0);
        }
        // The redraw calls computeScroll, which steps the animation.
        invalidate();
    }
    
    public void fling(final int velocityX) {
    	getChildAt(0).getLocationOnScreen(location);
    	// Projects where the content would stop: velocityX 2000 from left -300 gives -500.
    	final int left = location[0] - velocityX / 10;
    	final int rightmost = getChildAt(0).getWidth() * getChildCount();
    	int amount = left;
    	// Overshoot past the children's total width, or right of the start, is cut to a third.
    	// settleAt then rounds and caps it; for example, left 300 becomes 100, which settles at 0.
    	if (left < -rightmost) {
    		amount = -rightmost + (left + rightmost) / 3;
    	} else if (left > 0) {
    		amount = left / 3;
    	}
    	settleAt(amount);
    }
    
    /**
     * The listener is called from snapToNearest once the banner comes to rest aligned.
     */
    public void setListener(BannerPageListener listener) {
		this.listener = listener;
	}
}
