/*
 * Network-state listener for the network screen that reloads channels when a start notification
 * arrives, but only if no categories have been loaded yet. Finish and progress notifications are
 * ignored.
 */
package unnamed;

import android.widget.AdapterView;

import com.qihoo360.launcher.screenlock.center.center.NetWorkScreenLockActivity;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor.NetworkStateChangeReceiver;

public class NetWorkStateReceiver extends NetworkStateChangeReceiver {
    final NetWorkScreenLockActivity activity;

    public NetWorkStateReceiver(NetWorkScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onStart() {
        // With no categories, the screen switches to the loading view, just as the retry button
        // does, and reloads. A screen that already has categories is left as it is.
        if (NetWorkScreenLockActivity.getChannelManager(activity).getCategoryCount() <= 0) {
            NetWorkScreenLockActivity.getLoadingBar(activity).setVisibility(AdapterView.VISIBLE);
            NetWorkScreenLockActivity.getAlertLayout(activity).setVisibility(AdapterView.GONE);
            NetWorkScreenLockActivity.getMainLayout(activity).setVisibility(AdapterView.GONE);
            NetWorkScreenLockActivity.getChannelManager(activity).load(1, 3);
        }
    }

    @Override
    public void onProgress(int what) {

    }
}
