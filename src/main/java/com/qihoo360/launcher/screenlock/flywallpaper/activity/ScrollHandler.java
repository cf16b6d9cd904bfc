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

/**
 * Lays out the left, centre and right images side by side, each one view wide and separated by
 * pageGap. With width 480 and gap 0 they sit at 0, 480 and 960, and a scroll x of 480 shows the
 * centre.
 */
class ScrollHandler extends LinearLayout {
    private Scroller scroller;
    private int pendingDirection;
    private Handler callbackHandler;
    private View[] pageViews;
    public int pageGap;

    public ScrollHandler(Context context) {
        super(context);
        // -2 means no page-turn result is waiting.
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
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else {
            // Runs once when an animation ends. A direction of 1 or -1 sends message 1 with the
            // direction under "offset". Any pending value, including 0, sends message 2. Resetting
            // to -2 keeps the messages from repeating on later frames.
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

    public void setPendingDirection(int i) {
        pendingDirection = i;
    }

    public int startScrollTo(int i, int j, boolean flag) {
        int k = getScrollX();
        int l = getScrollY();
        int i1 = i - k;
        int j1 = j - l;
        int k1 = 0;
        if (flag) {
            // 0xc8 is the duration in milliseconds passed to Scroller; without flag the Scroller
            // default duration is used.
            k1 = 0xc8;
            scroller.startScroll(k, l, i1, j1, k1);
        } else {
            scroller.startScroll(k, l, i1, j1);
        }
        invalidate();
        return k1;
    }

    @Override
    protected void onLayout(boolean flag, int i, int j, int k, int l) {
        int i1 = k - i;
        // The scroll is re-centred only when the layout changed.
        if (flag) {
            scrollTo(i1 + pageGap, 0);
        }
        // The three image ids are looked up once and must all be children of this layout.
        if (pageViews[0] == null) {
            pageViews[0] = findViewById(R.id.image_left);
            pageViews[1] = findViewById(R.id.image);
            pageViews[2] = findViewById(R.id.image_right);
        }
        int j1 = 0;
        View aview[] = pageViews;
        int k1 = aview.length;
        int l1 = 0;
        do {
            if (l1 >= k1) {
                return;
            }
            View view = aview[l1];
            view.layout(j1, 0, j1 + i1, l);
            j1 += i1 + pageGap;
            l1++;
        } while (true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
