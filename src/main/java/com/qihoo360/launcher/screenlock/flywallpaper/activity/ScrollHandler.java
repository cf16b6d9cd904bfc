/*
 * Lays out three child pages side by side in a horizontal strip and animates its own scroll
 * position between them with a Scroller, so that scrollX 0, width + pageGap and 2 × (width +
 * pageGap) show the left, middle and right page. A caller starts an animation with startScrollTo
 * and records the intended page change with setPendingDirection. computeScroll advances the
 * animation on each frame and, when it ends, reports the pending direction to the Handler given to
 * setCallbackHandler, which must be set before then.
 */
package com.qihoo360.launcher.screenlock.flywallpaper.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.qihoo360.launcher.screenlock.R;

class ScrollHandler extends LinearLayout {
    private Scroller scroller;
    /**
     * Holds -2 while nothing is pending; otherwise it holds the value from setPendingDirection
     * until the running animation ends.
     */
    private int pendingDirection;
    private Handler callbackHandler;
    private View[] pageViews;
    public int pageGap;

    public ScrollHandler(Context context) {
        super(context);
        pendingDirection = -2;
        pageGap = 0;
        pageViews = new View[3];
        scroller = new Scroller(context);
    }

    public ScrollHandler(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        pendingDirection = -2;
        pageGap = 0;
        pageViews = new View[3];
        scroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        // While the Scroller is still running, moves to its current position and requests another
        // frame, which calls computeScroll again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else {
            // Only 1 and -1 produce message 1 carrying the direction under "offset"; 0 produces
            // just message 2 and -2 produces nothing, so each finished animation is reported once
            // and later idle frames stay silent.
            if (pendingDirection == 1 || pendingDirection == -1) {
                sendScrollResult();
            }
            if (pendingDirection != -2) {
                callbackHandler.sendEmptyMessage(2);
            }
            pendingDirection = -2;
        }
    }

    public void setCallbackHandler(Handler handler) {
        callbackHandler = handler;
    }

    public void sendScrollResult() {
        Message message = new Message();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putInt("offset", pendingDirection);
        message.setData(bundle);
        callbackHandler.sendMessage(message);
    }

    public void setPendingDirection(int direction) {
        pendingDirection = direction;
    }

    public int startScrollTo(int x, int y, boolean animate) {
        int startX = getScrollX();
        int startY = getScrollY();
        // Example: from scrollX 480 to x 960 gives dx 480; the return value is 200 with animate
        // and 0 without it, whatever time the Scroller then takes.
        int dx = x - startX;
        int dy = y - startY;
        int duration = 0;
        if (animate) {
            // 0xc8 is the duration in milliseconds passed to Scroller; without animate the Scroller
            // default duration is used.
            duration = 0xc8;
            scroller.startScroll(startX, startY, dx, dy, duration);
        } else {
            scroller.startScroll(startX, startY, dx, dy);
        }
        invalidate();
        return duration;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        // Only a size or position change jumps back to the middle page; an ordinary relayout keeps
        // the current offset.
        if (changed) {
            scrollTo(width + pageGap, 0);
        }
        // The three pages are looked up once, on the first layout; all three ids must exist among
        // the descendants because each entry is laid out below.
        if (pageViews[0] == null) {
            pageViews[0] = findViewById(R.id.image_left);
            pageViews[1] = findViewById(R.id.image);
            pageViews[2] = findViewById(R.id.image_right);
        }
        int pageLeft = 0;
        View pages[] = pageViews;
        int count = pages.length;
        int index = 0;
        do {
            if (index >= count) {
                return;
            }
            View view = pages[index];
            // With width 480 and pageGap 10 the pages start at 0, 490 and 980.
            view.layout(pageLeft, 0, pageLeft + width, bottom);
            pageLeft += width + pageGap;
            index++;
        } while (true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
