/*
 * Runnable that adds the builder's layers before making the activity visible, then starts its UI
 * thread and refreshes RssManager tasks; it needs a non-null builder.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

public class LockScreenShowTask implements Runnable {
    final LockScreenActivity activity;

    public LockScreenShowTask(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LockScreenActivity.getLockViewBuilder(activity).addLayersToView();
        activity.setVisible(true);
        LockScreenActivity.getUiThread(activity).start();
        RssManager.refreshTasks();
    }
}
