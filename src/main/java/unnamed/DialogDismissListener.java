/*
 * Dialog button handler that closes the dialog whose button was pressed, whatever button index
 * arrives; it keeps a reference to the main center activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    public DialogDismissListener(MainScreenLockCenterActivity a) {
        this.activity = a;
    }

    final MainScreenLockCenterActivity activity;

    @Override
    public void onClick(DialogInterface di, int which) {
        di.dismiss();
    }
}
