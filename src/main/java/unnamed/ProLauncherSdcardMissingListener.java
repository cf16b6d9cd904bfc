/*
 * Dialog click listener that only dismisses its dialog, for any button; the activity passed to the
 * constructor is stored but not used here.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

public class ProLauncherSdcardMissingListener implements DialogInterface.OnClickListener {

    final LockHomeKeyActivity activity;

    public ProLauncherSdcardMissingListener(LockHomeKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
