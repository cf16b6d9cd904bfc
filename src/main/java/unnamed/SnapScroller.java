package unnamed;

import android.widget.Scroller;

import com.qihoo360.launcher.screenlock.policy.MySlideView2;

/**
 * Scrolls a MySlideView2 by a distance over a short animation, one frame at a time through
 * scrollByAndNotify, and sets the view back to its resting state at the end.
 */
public class SnapScroller implements Runnable {
    final MySlideView2 view;
    private final Scroller scroller;
    private int lastX;

    public SnapScroller(MySlideView2 view) {
        this.view = view;
        this.scroller = new Scroller(view.getContext());
    }

    public void startSnap(int distance) {
        start(distance, 250);
    }

    void start(int distance, int duration) {
        view.removeCallbacks(this);
        scroller.forceFinished(true);
        lastX = 0;
        scroller.startScroll(0, 0, distance, 0, duration);
        view.post(this);
    }

    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            if (x != lastX) {
                view.scrollByAndNotify(x - lastX, 0);
                lastX = x;
            }
            view.post(this);
        } else {
            if (scroller.getFinalX() != lastX) {
                view.scrollByAndNotify(scroller.getFinalX() - lastX, 0);
                lastX = scroller.getFinalX();
            }
            view.setState(0);
        }
    }
}
