/*
 * Steps a user through guide pages shown one at a time in an ImageSwitcher. onCreate inflates the
 * layout, finds the switcher and binds it. A touch listener then reads and writes swipeX through
 * the static accessors and calls showPreviousFor or showNextOrExitFor. Those move pageIndex and
 * play a slide animation, and moving forward from the last page closes the activity.
 */
package com.qihoo360.launcher.screenlock.center.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageSwitcher;

import com.qihoo360.launcher.screenlock.R;

import unnamed.UserGuideViewFactory;
import unnamed.UserGuideTouchListener;

public class UserGuideActivity extends Activity {

    private int[] guideImages = new int[] { };

    private ImageSwitcher imageSwitcher;

    private float swipeX = 0f;

    /**
     * Index into guideImages of the page on screen; the two move methods keep it between 0 and
     * length - 1.
     */
    private int pageIndex = 0;

    // Accessors used by the touch listener.
    public static float getSwipeX(UserGuideActivity activity) {
        return activity.swipeX;
    }

    public static float setSwipeX(UserGuideActivity activity, float swipeX) {
        activity.swipeX = swipeX;
        return swipeX;
    }

    public static void showPreviousFor(UserGuideActivity activity) {
        activity.showPrevious();
    }

    public static void showNextOrExitFor(UserGuideActivity activity) {
        activity.showNextOrExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_guide);

        initViews();
        bindSwitcher();
    }

    private void initViews() {
        imageSwitcher = (ImageSwitcher)findViewById(R.id.userGuide);
    }

    private void bindSwitcher() {
        // With no pages there is nothing to show, so the activity closes before any factory or
        // listener is attached.
        if (guideImages.length == 0) {
            finish();
            return;
        }
        // The factory must be set before setImageResource, because the switcher builds its two
        // child views through it.
        imageSwitcher.setFactory(new UserGuideViewFactory(this));
        imageSwitcher.setImageResource(guideImages[pageIndex]);
        imageSwitcher.setOnTouchListener(new UserGuideTouchListener(this));
    }

    private void showPrevious() {
        if (pageIndex > 0) {
            imageSwitcher.setInAnimation(getApplicationContext(), R.anim.guide_right_in);
            imageSwitcher.setOutAnimation(getApplicationContext(), R.anim.guide_left_out);
            imageSwitcher.setImageResource(guideImages[--this.pageIndex]);
        }
    }

    private void showNextOrExit() {
        // With three pages, index 2 fails this test and the else branch closes the guide instead
        // of indexing past the end.
        if (pageIndex < guideImages.length - 1) {
            imageSwitcher.setInAnimation(getApplicationContext(), R.anim.guide_left_in);
            imageSwitcher.setOutAnimation(getApplicationContext(), R.anim.guide_right_out);
            imageSwitcher.setImageResource(guideImages[++this.pageIndex]);
        } else {
            finish();
            // Replaces the default closing transition with the guide's exit animation; it has to
            // be called right after finish to apply to this exit.
            overridePendingTransition(0, R.anim.guide_exit);
        }
    }

}
