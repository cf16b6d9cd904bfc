/*
 * Dialog show listener whose onShow does nothing; it only holds the activity passed in at
 * construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

public class ShowListener implements DialogInterface.OnShowListener {

    final LockHomeKeyActivity activity;

    public ShowListener(LockHomeKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }
}
