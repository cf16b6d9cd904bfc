/*
 * Progress callback for a booth request that spends the activity's shared retry counter on toasts.
 * onFinish shows a network-error toast and onStart shows a busy toast, but onStart does so only
 * for request code -1. Each toast appears only while the counter is above zero, and the counter is
 * decremented first.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.center.BoothViewActivity;

public class BoothActionCallback implements ProgressListener {
    final BoothViewActivity activity;
    final int requestCode;

    public BoothActionCallback(BoothViewActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onProgress(int errorCode) {
    }

    @Override
    public void onFinish() {
        // BoothNetworkReceiver sets the counter to 5, so at most five toasts appear until the next
        // reset. At zero, failures stay silent.
        if (BoothViewActivity.getRetryCount(activity) > 0) {
            BoothViewActivity.decrementRetryCount(activity);
            ToastHelper.showNetworkError();
        }
    }

    @Override
    public void onStart() {
        if (requestCode == -1 && BoothViewActivity.getRetryCount(activity) > 0) {
            BoothViewActivity.decrementRetryCount(activity);
            ToastHelper.showNetworkBusy();
        }
    }
}
