package unnamed;

import com.qihoo360.launcher.screenlock.policy.MySlideView2;

/**
 * Carries a MySlideView2 on after a fling, over the given duration.
 */
public class FlingScroller extends SnapScroller {

    public FlingScroller(MySlideView2 view) {
        super(view);
    }

    public void startFling(int distance, int duration) {
        start(distance, duration);
    }
}
