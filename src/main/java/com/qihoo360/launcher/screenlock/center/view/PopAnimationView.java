/*
 * Relative layout that gives flip-in and flip-out animations for the AnimatableView contract.
 * Unlike the other animatable views here, it also returns a PopAnimationListener built from this
 * view and the animation type.
 */
package com.qihoo360.launcher.screenlock.center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.qihoo360.launcher.screenlock.R;

import unnamed.AnimatableView;
import unnamed.AnimationType;
import unnamed.PopAnimationListener;

public class PopAnimationView extends RelativeLayout implements AnimatableView {

    private Context context;

    public PopAnimationView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public PopAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public Animation createAnimation(AnimationType type) {
        Animation animation = null;
        switch (type) {
            case IN:
                animation = AnimationUtils.loadAnimation(context, R.anim.preview_detail_flip_in);
                break;
            case OUT:
                animation = AnimationUtils.loadAnimation(context, R.anim.preview_detail_flip_out);
                break;
        }
        return animation;
    }

    @Override
    public Animation.AnimationListener createAnimationListener(AnimationType type) {
        // A new listener is created on each call, so each animation gets its own listener bound to
        // the type that was asked for.
        return new PopAnimationListener(this , type);
    }
}
