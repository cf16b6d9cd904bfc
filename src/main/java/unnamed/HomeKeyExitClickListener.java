package unnamed;

import android.content.DialogInterface;

import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

/**
 * Dialog listener that starts the set-default Home chooser, whichever button was pressed.
 */
public class HomeKeyExitClickListener implements
        DialogInterface.OnClickListener {

    final LockHomeKeyActivity activity;

    public HomeKeyExitClickListener(LockHomeKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LockHomeKeyActivity.accessStartSetDefaultChooser(activity);
    }
}
