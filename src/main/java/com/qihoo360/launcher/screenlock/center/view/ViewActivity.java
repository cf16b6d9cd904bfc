/*
 * Frame layout base for view tab pages. Each constructor stores the context and inflates the
 * subclass layout into this view. The ViewPage callbacks are empty hooks that ExtendTabActivity
 * calls on add, resume, pause and stop.
 */
package com.qihoo360.launcher.screenlock.center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.ViewPage;

public abstract class ViewActivity extends FrameLayout implements ViewPage {

    protected Context context;

    public ViewActivity(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateLayout();
    }

    public ViewActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public ViewActivity(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        // Runs from the constructor, so getLayoutId executes before subclass fields are
        // initialised and must not depend on them.
        inflate(context, getLayoutId(), this);
    }

    abstract protected int getLayoutId();

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key-up is passed to FrameLayout but always reported as unhandled.
        super.onKeyUp(keyCode, event);
        return false;
    }


    /**
     * 刷新页面的数据，添加tab时会被调用
     */
    @Override
    public void refresh() {
    }

    /**
     * 父Activity onResume时调用
     */
    @Override
    public void onPageResume() {
    }

    /**
     * 父Activity onPause时调用
     */
    @Override
    public void onPagePause() {
    }

    /**
     * 父Activity onStop时调用
     */
    @Override
    public void onPageStop() {
    }

    public void detach() {
        // Drops only the stored field; the view keeps the context held by its superclass.
        context = null;
    }
}
