/*
 * Message handler built on DismissHandler with the activity's progress-dialog manager. For any
 * message code, whatever its value, it logs a line and finishes the preview activity.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.local.LocalPreviewActivity;

public class CloseActivityListener extends DismissHandler {

    final LocalPreviewActivity activity;

    public CloseActivityListener(LocalPreviewActivity activity, ProgressDialogManager handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onMessageCode(int code) {
        DebugLog.debug("LocalPreviewActivity", "Close Activity.");
        activity.finish();
    }

}
