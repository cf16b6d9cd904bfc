/*
 * Behaves exactly like the other animation listeners here: setPendingReload gets true on start and
 * false on end, and repeats change nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class PanelTopOutListener implements Animation.AnimationListener {

    final WallpaperViewDetailImageActivity activity;

    public PanelTopOutListener(WallpaperViewDetailImageActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        WallpaperViewDetailImageActivity.setPendingReload(activity, false);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        WallpaperViewDetailImageActivity.setPendingReload(activity, true);
    }
}
