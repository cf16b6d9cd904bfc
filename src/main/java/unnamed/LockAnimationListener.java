/*
 * Runs a LockScreenAction once its Android animation ends, so setActivity must come before the
 * animation starts. The start hides the activity's float views, and the end calls owner.execute
 * with it and then clears it. A later end without a new setActivity does nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

public class LockAnimationListener implements Animation.AnimationListener {

    final LockScreenAction owner;

    public LockAnimationListener(LockScreenAction owner) {
        this.owner = owner;
    }

    private LockScreenActivity activity;

    public void setActivity(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        LockScreenActivity current = this.activity;
        if (current != null)
            current.hideFloatViews();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.activity != null)
            owner.execute(this.activity);
        this.activity = null;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
