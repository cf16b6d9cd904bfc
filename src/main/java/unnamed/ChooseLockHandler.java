/*
 * Message handler tied to a ChooseLockGeneric activity; handleMessage reads the message's what
 * value and does nothing else with it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.launcher.screenlock.policy.ChooseLockGeneric;

public class ChooseLockHandler extends Handler {

    final ChooseLockGeneric activity;

    public ChooseLockHandler(ChooseLockGeneric activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
    }
}
