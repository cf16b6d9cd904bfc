/*
 * Network-state listener for the booth screen. Only onStart acts: it sets the shared retry counter
 * back to 5 and reloads the list when the data config exists but holds no items.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.center.BoothViewActivity;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor.NetworkStateChangeReceiver;

public class BoothNetworkReceiver extends NetworkStateChangeReceiver {
    final BoothViewActivity activity;

    public BoothNetworkReceiver(BoothViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int errorCode) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStart() {
        // Refilling the counter lets BoothActionCallback show up to five more network toasts.
        BoothViewActivity.setRetryCount(activity, 5);
        if (BoothViewActivity.getDataConfig(activity) != null) {
            // Together the two checks pass only when the count is exactly 0, so a negative count
            // triggers no reload.
            if (BoothViewActivity.getDataConfig(activity).getItemCount() <= 0) {
                if (BoothViewActivity.getDataConfig(activity).getItemCount() == 0) {
                    BoothViewActivity.getListController(activity).reloadAdapter();
                }
            }
        }
    }
}
