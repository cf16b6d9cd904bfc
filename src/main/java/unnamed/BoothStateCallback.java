/*
 * Switches a BoothGridController's failure display around a request. onStart calls
 * setFailedVisible(false) and then setFailedState(true). onFinish clears the state and then sets
 * visibility to true, in the reverse order.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.center.BoothViewActivity;

public class BoothStateCallback implements ProgressListener {
    final BoothGridController state;
    final BoothViewActivity activity;

    public BoothStateCallback(BoothViewActivity activity, BoothGridController state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void onProgress(int errorCode) {
    }

    @Override
    public void onFinish() {
        state.setFailedState(false);
        state.setFailedVisible(true);
    }

    @Override
    public void onStart() {
        state.setFailedVisible(false);
        state.setFailedState(true);
    }
}
