/*
 * Animation listener that hides the activity's float views when the animation starts and finishes
 * the activity when it ends, so closing waits for the animation to run out; repeats are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

public class LockScreenAnimationListener implements Animation.AnimationListener {
    final LockScreenActivity activity;

    public LockScreenAnimationListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.hideFloatViews();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finish();
    }
}
