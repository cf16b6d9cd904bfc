/*
 * Turns horizontal swipes on the user guide into page changes: ACTION_DOWN stores the touch x on
 * the activity and ACTION_UP compares the release x with it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.main.UserGuideActivity;

public class UserGuideTouchListener implements View.OnTouchListener {
    final UserGuideActivity activity;
    public UserGuideTouchListener(UserGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent evt) {
        float x = evt.getX();

        switch (evt.getAction()) {
        case MotionEvent.ACTION_UP:
            {
                // This is the x stored at ACTION_DOWN. A move of more than 100 px right shows the
                // previous page, more than 100 px left the next one or exits: down at 300, up at
                // 150 gives -150, so next; a move of exactly 100 does nothing.
                float upX = UserGuideActivity.getSwipeX(activity);
                float diffX = x - upX;
                if (diffX > 100) {
                    UserGuideActivity.showPreviousFor(activity);
                } else if (diffX < -100){
                    UserGuideActivity.showNextOrExitFor(activity);
                }
            }
            break;
        case MotionEvent.ACTION_DOWN:
            UserGuideActivity.setSwipeX(activity, x);
            break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the view receiving the
        // gesture's later events such as ACTION_UP.
        return true;
    }
}
