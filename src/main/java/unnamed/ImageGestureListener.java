/*
 * Gesture handler for the detail image screen that declines every gesture while the activity's
 * touchBlocked flag is set. A confirmed single tap toggles the panels, and a double tap switches
 * the align mode of the center, left and right images together. Scrolls and tap-ups are reported
 * as handled whenever touch is allowed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {

	final WallpaperViewDetailImageActivity activity;

	private ImageGestureListener(WallpaperViewDetailImageActivity activity) {
		super();

		this.activity = activity;
	}

	/**
	 * The observer argument is unused; this constructor only forwards the activity.
	 */
	public ImageGestureListener(WallpaperViewDetailImageActivity activity, WallpaperSettingObserver wallpaperSettingObserver) {
		this(activity);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (activity.touchBlocked) {
			return false;
		}
		// The returned image is discarded. The scroll is reported as consumed without moving
		// anything here.
		WallpaperViewDetailImageActivity.getCenterImage(activity);
		return true;
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// true means in a state of allowing touch
		return !activity.touchBlocked;
	}
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Also declined while isPendingReload reports true, so the panels do not toggle during
		// that state.
		if (activity.touchBlocked || WallpaperViewDetailImageActivity.isPendingReload(activity)) {
			return false;
		}
		if (WallpaperViewDetailImageActivity.isPanelVisible(activity)) {
			WallpaperViewDetailImageActivity.hidePanels(activity);
		} else {
			WallpaperViewDetailImageActivity.showPanels(activity);
		}
		return true;
	}
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (activity.touchBlocked) {
			return false;
		}
		// Modes 0 and 1 flip into each other, and the side images follow the center image's mode,
		// not their own. Any other center mode leaves all three unchanged, but the tap still
		// counts as handled.
		if (WallpaperViewDetailImageActivity.getCenterImage(activity).getAlignMode() == 0) {
			WallpaperViewDetailImageActivity.getCenterImage(activity).setAlignMode(1);
			WallpaperViewDetailImageActivity.getLeftImage(activity).setAlignMode(1);
			WallpaperViewDetailImageActivity.getRightImage(activity).setAlignMode(1);
		} else if (WallpaperViewDetailImageActivity.getCenterImage(activity).getAlignMode() == 1) {
			WallpaperViewDetailImageActivity.getCenterImage(activity).setAlignMode(0);
			WallpaperViewDetailImageActivity.getLeftImage(activity).setAlignMode(0);
			WallpaperViewDetailImageActivity.getRightImage(activity).setAlignMode(0);
		}
		return true;
	}
}
