package unnamed;

import com.qihoo360.launcher.screenlock.policy.MySlideView2;

/**
 * Callbacks of a MySlideView2: its slide state changed (with the page index), or it scrolled.
 */
public interface SlideListener {
    void onStateChanged(MySlideView2 view, int state, int index);

    void onScrolled(MySlideView2 view, int scrollX);
}
