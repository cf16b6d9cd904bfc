/*
 * Toggle button that supplies rotate-open and rotate-close animations for the AnimatableView
 * contract, with no animation listener.
 */
package com.qihoo360.launcher.screenlock.center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ToggleButton;

import com.qihoo360.launcher.screenlock.R;

import unnamed.AnimatableView;
import unnamed.AnimationType;

public class RotateDotButton extends ToggleButton implements AnimatableView {

    private Context context;

    public RotateDotButton(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public RotateDotButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public Animation createAnimation(AnimationType type) {
        Animation animation = null;
        switch (type) {
            case IN:
                animation = AnimationUtils.loadAnimation(context, R.anim.preview_detial_rotate_open);
                break;
            case OUT:
                animation = AnimationUtils.loadAnimation(context, R.anim.preview_detail_rotate_close);
                break;
        }
        return animation;
    }

    @Override
    public Animation.AnimationListener createAnimationListener(AnimationType type) {
        // Callers get null, so this button attaches no callback to its animations.
        return null;
    }
}
