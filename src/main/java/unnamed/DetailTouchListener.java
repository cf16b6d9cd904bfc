/*
 * Turns raw touches on the detail view into drag calls on the activity. Each event first goes to
 * the activity's gesture detector, then its coordinates, action and time are stored on the
 * activity. A DOWN starts a drag, while MOVE and UP are forwarded only while the activity reports
 * a touch in progress.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

public class DetailTouchListener implements View.OnTouchListener {

	final WallpaperViewDetailImageActivity activity;
	public DetailTouchListener(WallpaperViewDetailImageActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);

		WallpaperViewDetailImageActivity.setTouchX(activity, (int) event.getX());
		WallpaperViewDetailImageActivity.setTouchY(activity, (int) event.getY());
		WallpaperViewDetailImageActivity.setTouchAction(activity, event.getAction());

		// Time is measured with elapsedRealtime, which keeps counting through sleep and is not
		// affected by wall-clock changes.
		long touchTime = SystemClock.elapsedRealtime();

		// This is the interval since the previous event of any kind. For the first event it is
		// measured from whatever touch time the activity already holds.
		long deltaTime = touchTime - WallpaperViewDetailImageActivity.getTouchTime(activity);

		WallpaperViewDetailImageActivity.setTouchTime(activity, touchTime);

		// Converts milliseconds to seconds for the drag calls; for example, 16 ms becomes 0.016.
		float deltaTimeInSeconds = deltaTime * 0.001F;

		// getAction carries pointer-index bits for secondary-pointer actions, so those match none
		// of the cases and fall to default.
		switch (WallpaperViewDetailImageActivity.getTouchAction(activity)) {
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			WallpaperViewDetailImageActivity.startDrag(activity,
					WallpaperViewDetailImageActivity.getTouchX(activity),
					WallpaperViewDetailImageActivity.getTouchY(activity));
			break;

		case MotionEvent.ACTION_UP:
			if (WallpaperViewDetailImageActivity.isTouching(activity)) {
				WallpaperViewDetailImageActivity.finishDrag(activity,
						WallpaperViewDetailImageActivity.getTouchX(activity),
						WallpaperViewDetailImageActivity.getTouchY(activity), deltaTimeInSeconds);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (WallpaperViewDetailImageActivity.isTouching(activity)) {
				WallpaperViewDetailImageActivity.dragBy(activity,
						WallpaperViewDetailImageActivity.getTouchX(activity),
						WallpaperViewDetailImageActivity.getTouchY(activity),
						deltaTimeInSeconds);
			}
			break;
		}
		// Returning true consumes every event, which keeps this view receiving the rest of the
		// gesture after the DOWN.
		return true;
	}
}
