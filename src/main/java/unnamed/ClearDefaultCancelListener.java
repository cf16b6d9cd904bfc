/*
 * Dialog button listener that only dismisses its own dialog, whichever button was pressed; the
 * stored activity is not read by the click.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

public class ClearDefaultCancelListener implements DialogInterface.OnClickListener {

    final LockHomeKeyActivity activity;

    public ClearDefaultCancelListener(LockHomeKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
