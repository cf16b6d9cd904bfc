/*
 * Retry button listener that switches the network screen into its loading state, so that only the
 * loading bar is visible. It then asks the channel manager to load again.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.launcher.screenlock.center.center.NetWorkScreenLockActivity;

public class NetWorkRetryClickListener implements View.OnClickListener {
    final NetWorkScreenLockActivity activity;

    public NetWorkRetryClickListener(NetWorkScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NetWorkScreenLockActivity.getLoadingBar(activity).setVisibility(AdapterView.VISIBLE);
        NetWorkScreenLockActivity.getAlertLayout(activity).setVisibility(AdapterView.GONE);
        NetWorkScreenLockActivity.getMainLayout(activity).setVisibility(AdapterView.GONE);
        // Passes the same arguments, 1 and 3, as the reload in the network-state receiver.
        NetWorkScreenLockActivity.getChannelManager(activity).load(1, 3);
    }
}
