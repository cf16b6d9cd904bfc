/*
 * Broadcast receiver that responds to any intent it receives by refreshing the main center's
 * current content as a booth view.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.center.center.BoothViewActivity;
import com.qihoo360.launcher.screenlock.center.center.MainCenterActivity;

public class BoothRefreshReceiver extends BroadcastReceiver {
    final MainCenterActivity activity;

    public BoothRefreshReceiver(MainCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity != null) {
            // The cast expects the current content to be a BoothViewActivity; content of any other
            // type throws ClassCastException. Null content is skipped.
            BoothViewActivity currentBooth = (BoothViewActivity) activity.getCurrentContent();
            if (currentBooth != null) {
                currentBooth.refresh();
            }
        }
    }
}
