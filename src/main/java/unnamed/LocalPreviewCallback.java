/*
 * Progress callback for the local preview's download. onStart resets a retry budget of five on the
 * activity and starts the download only when the activity's update flag is 1; onProgress does
 * nothing.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.local.LocalPreviewActivity;

public class LocalPreviewCallback implements ProgressListener {

    final LocalPreviewActivity activity;

    final Object data;

    public LocalPreviewCallback(LocalPreviewActivity activity, Object data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onStart() {
        LocalPreviewActivity.setRetryCount(activity, 5);
        if (LocalPreviewActivity.getUpdateFlag(activity) == 1) {
            LocalPreviewActivity.getDownloadManager(activity).begin(LocalPreviewActivity.getDownloadProgress(activity),
                    data, LocalPreviewActivity.getDownloadTask(activity));
        }
    }

    @Override
    public void onFinish() {
        // Each finish while the budget is positive spends one unit and shows a network-error
        // toast. Starting from the 5 set in onStart, the sixth finish finds 0 and shows nothing.
        if (LocalPreviewActivity.getRetryCount(activity) > 0) {
            LocalPreviewActivity.decrementRetryCount(activity);
            ToastHelper.showNetworkError();
        }
    }

    @Override
    public void onProgress(int position) {

    }

}
