package unnamed;

import android.view.animation.Animation;

/**
 * A view that supplies its own show/hide animations (AnimationHolder plays them).
 */
public interface AnimatableView {
    Animation createAnimation(AnimationType type);

    /** May return null when the view needs no callbacks. */
    Animation.AnimationListener createAnimationListener(AnimationType type);
}
