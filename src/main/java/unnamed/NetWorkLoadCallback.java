/*
 * Load listener for the network screen that reacts only to progress notifications and treats each
 * one as a failed load. Start and finish notifications do nothing.
 */
package unnamed;

import android.widget.AdapterView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.center.NetWorkScreenLockActivity;

public class NetWorkLoadCallback implements ProgressListener {
    final NetWorkScreenLockActivity activity;

    public NetWorkLoadCallback(NetWorkScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onProgress(int errorCode) {
        // Whatever the error code, the alert shows the failure image, the loading bar and main
        // layout are hidden, and the alert layout is shown.
        NetWorkScreenLockActivity.getAlertImage(activity)
                .setImageResource(R.drawable.no_themes_failed);
        NetWorkScreenLockActivity.getLoadingBar(activity).setVisibility(AdapterView.GONE);
        NetWorkScreenLockActivity.getAlertLayout(activity).setVisibility(AdapterView.VISIBLE);
        NetWorkScreenLockActivity.getMainLayout(activity).setVisibility(AdapterView.GONE);
    }
}
