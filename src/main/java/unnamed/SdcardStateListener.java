/*
 * Receives state-change events from SdcardStateChangeReceiver for the local preview. Start and
 * progress events are ignored. On finish the activity closes unless its theme code equals
 * UpgradeConfig.defaultThemeId.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.local.LocalPreviewActivity;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor.SdcardStateChangeReceiver;

public class SdcardStateListener extends SdcardStateChangeReceiver {

    final LocalPreviewActivity activity;

    public SdcardStateListener(LocalPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int state) {

    }

    @Override
    public void onFinish() {
        if (!UpgradeConfig.defaultThemeId.equals(LocalPreviewActivity.getThemeCode(activity))) {
            activity.finish();
        }
    }

}
