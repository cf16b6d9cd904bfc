package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

/**
 * Dialog listener that opens the launcher chooser dialog, whichever button was pressed.
 */
public class HomeKeyExitClickListener implements
        DialogInterface.OnClickListener {

    final LockHomeKeyActivity activity;

    public HomeKeyExitClickListener(LockHomeKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LockHomeKeyActivity.showLauncherChooserDialog(activity);
    }
}
