package com.qihoo360.launcher.screenlock.policy;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.SlideListener;

/**
 * The preview screen's strip of thumbnail pages: a MySlideView2 that keeps at most three pages
 * (previous, current, next). The navigation state is the index of the current page among them.
 */
public class MyGalleryView extends MySlideView2 {
    /** Index of the selected theme in the data list. */
    private int currentPosition;

    public MyGalleryView(Context context) {
        super(context);
    }

    public MyGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideListener(SlideListener listener) {
        setScrollListener(listener);
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public void setNavigationState(int state) {
        setCurrentItem(state);
    }

    /** Drops the pages and scroll state. */
    public void clearCache() {
        reset();
    }
}
