/*
 * SD card state listener that, on a start notification, has the preview activity's button bar
 * reinstall themes for three fixed argument pairs, in order. Progress and finish notifications are
 * ignored.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.center.CenterPreviewActivity;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor.SdcardStateChangeReceiver;

public class CenterPreviewSdcardListener extends SdcardStateChangeReceiver {
    final CenterPreviewActivity activity;

    public CenterPreviewSdcardListener(CenterPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int installed) {
        //Do nothing
    }

    @Override
    public void onStart() {
        DebugLog.debug("CenterPreviewActivity", "Install action in sdcard monitor.");
        // Each call passes the same value twice: first 1, then 2, then 3.
        CenterPreviewActivity.getButtonBar(activity).reinstallThemes(1, 1);
        CenterPreviewActivity.getButtonBar(activity).reinstallThemes(2, 2);
        CenterPreviewActivity.getButtonBar(activity).reinstallThemes(3, 3);
    }

    @Override
    public void onFinish() {
        //Do nothing
    }

}
