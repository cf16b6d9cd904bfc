/*
 * Progress listener that starts a preview download when it gets a start notification, choosing one
 * of two downloaders by the activity's update state. It also shows toasts when the SD card is
 * missing or the network fails. Two counters kept on the activity limit how many times each of
 * these toasts appears.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.center.CenterPreviewActivity;

public class CenterPreviewDownloadCallback implements ProgressListener {
    final CenterPreviewActivity activity;
    final Object item;

    public CenterPreviewDownloadCallback(CenterPreviewActivity activity, Object item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onStart() {
        // Each start sets the network-error budget back to 5, so onFinish can show its toast at
        // most five times before the next start.
        CenterPreviewActivity.setRemainingPolls(activity, 5);
        if (SystemInfoMonitor.isSdCardMounted()) {
            CenterPreviewActivity.setRemainingWaits(activity, 5);
            // State -1 uses the primary downloader and state 1 uses the secondary one; any other
            // state starts no download.
            if (CenterPreviewActivity.getUpdateState(activity) == -1) {
                DebugLog.debug("CenterPreviewActivity", "Start Download.");
                CenterPreviewActivity.getDownloadManager(activity)
                        .begin(CenterPreviewActivity.getDownloader(activity), item,
                                CenterPreviewActivity.getPendingTask(activity));
            } else if (CenterPreviewActivity.getUpdateState(activity) == 1) {
                CenterPreviewActivity.getDownloadManager(activity)
                        .begin(CenterPreviewActivity.getSecondaryDownloader(activity), item,
                                CenterPreviewActivity.getPendingTask(activity));
            }
        } else {
            // Without a mounted card, the toast shows only while the wait counter is positive. The
            // counter goes back to 5 only when a later start finds the card mounted.
            if (CenterPreviewActivity.getRemainingWaits(activity) > 0) {
                CenterPreviewActivity.decrementRemainingWaits(activity);
                ToastHelper.showSdcardError();
            }
        }
    }

    @Override
    public void onFinish() {
        if (CenterPreviewActivity.getRemainingPolls(activity) > 0) {
            CenterPreviewActivity.decrementRemainingPolls(activity);
            ToastHelper.showNetworkError();
        }
    }

    @Override
    public void onProgress(int code) {
        //Do nothing
    }

}
