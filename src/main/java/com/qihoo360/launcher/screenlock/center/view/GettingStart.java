/*
 * Full-screen guide activity without a title bar, built around a MySlideView2 pager. The page
 * index and page count are kept here, but the external click and slide listeners set them through
 * the static accessors, since both listeners receive this activity. onCreate wires both listeners
 * to the pager. It then calls onStateChanged once with zeros so the first page state is set up
 * before any scroll happens.
 */
package com.qihoo360.launcher.screenlock.center.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.policy.MySlideView2;

import unnamed.GettingStartNextListener;
import unnamed.GettingStartSlideListener;
import unnamed.SlideListener;

public class GettingStart extends Activity {

    /**
     * A value of -1 means a listener has not yet set it.
     */
    private int currentPage = -1;
    private int pageCount = -1;
    private MySlideView2 slideView;
    /**
     * Both listeners are built when the activity object is constructed, before onCreate assigns
     * slideView.
     */
    private View.OnClickListener clickListener = new GettingStartNextListener(this);
    private SlideListener slideListener = new GettingStartSlideListener(this);

    // 供外部的监听器读写内部状态
    public static int setCurrentPage(GettingStart start, int page) {
        start.currentPage = page;
        return page;
    }

    public static MySlideView2 getSlideView(GettingStart start) {
        return start.slideView;
    }

    public static int setPageCount(GettingStart start, int count) {
        start.pageCount = count;
        return count;
    }

    public static SlideListener getSlideListener(GettingStart start) {
        return start.slideListener;
    }

    public static int getPageCount(GettingStart start) {
        return start.pageCount;
    }

    public static int getCurrentPage(GettingStart start) {
        return start.currentPage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wizard_getting_start_upgrade_layout);
        slideView = (MySlideView2) findViewById(R.id.gettingstart_pager);
        slideView.setOnClickListener(clickListener);
        slideView.setClickable(true);
        slideView.setFocusable(true);
        slideView.setLongClickable(true);
        slideView.setEnabled(true);
        slideView.setScrollListener(slideListener);
        slideListener.onStateChanged(slideView, 0, 0);
    }
}
