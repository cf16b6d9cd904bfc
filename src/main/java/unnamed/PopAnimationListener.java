/*
 * One class serves both directions, and the type set at construction picks the case. Showing the
 * view when IN starts lets its first frame be seen, and hiding it only when OUT ends lets the exit
 * play out; any other type changes nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo360.launcher.screenlock.center.view.PopAnimationView;

/**
 * Shows a PopAnimationView when its IN animation starts and hides it when its OUT animation ends.
 */
public class PopAnimationListener implements Animation.AnimationListener {
    final PopAnimationView view;
    final AnimationType type;

    public PopAnimationListener(PopAnimationView view, AnimationType type) {
        this.view = view;
        this.type = type;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (type == AnimationType.IN) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (type == AnimationType.OUT) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats change no visibility.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
