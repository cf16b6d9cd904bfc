/*
 * Network-state listener that refreshes the main center's current booth content when a start
 * notification arrives. Finish and progress notifications do nothing.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.center.BoothViewActivity;
import com.qihoo360.launcher.screenlock.center.center.MainCenterActivity;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor.NetworkStateChangeReceiver;

public class MainCenterNetworkReceiver extends NetworkStateChangeReceiver {
    final MainCenterActivity activity;

    public MainCenterNetworkReceiver(MainCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStart() {
        if (activity != null) {
            // Nothing happens when the activity or its current content is null; content of any
            // other type makes this cast throw.
            BoothViewActivity currentBooth = (BoothViewActivity) activity.getCurrentContent();
            if (currentBooth != null) {
                currentBooth.refresh();
            }
        }
    }

    @Override
    public void onProgress(int what) {
    }

}
