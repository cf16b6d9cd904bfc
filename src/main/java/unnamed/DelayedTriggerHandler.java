/*
 * Handles message 1 by asking the scheduler's worker for a new location with the scheduler's
 * listener, unless the worker is missing or the scheduler is paused.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class DelayedTriggerHandler extends Handler {
    final RefreshScheduler owner;

    DelayedTriggerHandler(RefreshScheduler scheduler) {
        owner = scheduler;
    }

    @Override
    public void handleMessage(Message msg) {
        do {
            if (msg.what != 1 || owner.worker
                    == null || owner.paused) {
                break;
            }
            owner.worker.requestLocation(owner.listener);

        } while (false);
    }
}
