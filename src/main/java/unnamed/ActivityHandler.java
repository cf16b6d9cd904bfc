package unnamed;

import android.os.Handler;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

/**
 * The Home-key screen's handler: runs the tasks its download threads post back to the UI thread.
 */
public class ActivityHandler extends Handler {
    final LockHomeKeyActivity activity;

    public ActivityHandler(LockHomeKeyActivity activity) {
        super();
        this.activity = activity;
    }
}
