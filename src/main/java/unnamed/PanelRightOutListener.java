/*
 * Keeps the detail activity's pending reload flag true for as long as this panel animation runs,
 * setting it in onAnimationStart and clearing it in onAnimationEnd.
 */
package unnamed;

import android.view.animation.Animation;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class PanelRightOutListener implements Animation.AnimationListener{

	final WallpaperViewDetailImageActivity activity;
	public PanelRightOutListener(WallpaperViewDetailImageActivity activity){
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
