/*
 * Animation listener that holds the detail activity's pending-reload flag up while an animation
 * runs: setPendingReload gets true when the animation starts and false when it ends, and repeats
 * change nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class AnimStateListener implements Animation.AnimationListener {

    final WallpaperViewDetailImageActivity activity;

    public AnimStateListener(WallpaperViewDetailImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        WallpaperViewDetailImageActivity.setPendingReload(activity, false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        WallpaperViewDetailImageActivity.setPendingReload(activity, true);
    }
}
