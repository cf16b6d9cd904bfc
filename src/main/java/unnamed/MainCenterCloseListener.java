package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.center.MainCenterActivity;
import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;

/**
 * Closes the center after setting BackKeyState to request a restart aimed at the lock screen
 * activity.
 */
public class MainCenterCloseListener implements View.OnClickListener {
    final MainCenterActivity activity;

    public MainCenterCloseListener(MainCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BackKeyState.backPressed = true;
        BackKeyState.ownerTab = MainScreenLockCenterActivity.lock;
        activity.finish();
    }
}
