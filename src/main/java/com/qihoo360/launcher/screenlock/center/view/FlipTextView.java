/*
 * Text view that supplies flip-in and flip-out animations for the AnimatableView contract, loading
 * them through the context it was built with. It supplies no animation listener.
 */
package com.qihoo360.launcher.screenlock.center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

import unnamed.AnimatableView;
import unnamed.AnimationType;

/**
 * a textview used for flipping text change
 */
public class FlipTextView extends TextView implements AnimatableView {

    private Context context;

    public FlipTextView(Context context) {
        super(context);
        this.context = context;
    }

    public FlipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public Animation createAnimation(AnimationType type) {
        Animation animation = null;
        switch (type) {
            case IN:
                animation = AnimationUtils.loadAnimation(context, R.anim.message_flip_in);
                break;
            case OUT:
                animation = AnimationUtils.loadAnimation(context, R.anim.message_flip_out);
                break;
        }
        return animation;
    }

    @Override
    public Animation.AnimationListener createAnimationListener(AnimationType type) {
        // Callers get null, so this view supplies no listener for its animations.
        return null;
    }
}
