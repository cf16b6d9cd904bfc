/*
 * Attaches an animation to a stored view. If the view implements AnimatableView, animate asks it
 * for an animation and an optional listener for the given type and sets them on the view.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Triggers the specified animation in an associated view.
 *
 */
public class AnimationHolder {

    private View view;

    public void setView(View view) {
        this.view = view;
    }

    public Animation animate(AnimationType animationType) {
        // A view that is not set yet, or is not an AnimatableView, gets nothing, and a null
        // animation skips the listener too.
        if (view != null && view instanceof AnimatableView) {
            Animation animation = ((AnimatableView)view).createAnimation(animationType);
            Animation.AnimationListener animationListener = ((AnimatableView)view).createAnimationListener(animationType);
            if (animation != null) {
                if (animationListener != null) {
                    animation.setAnimationListener(animationListener);
                }
                view.setAnimation(animation);
            }
        }
        return null;
    }

}
