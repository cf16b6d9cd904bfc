/*
 * Dialog button handler that opens the main screen lock center on its home tab, whichever button
 * was pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.local.LockScreenLocalActivity;
import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;

public class LocalActivityStoreClickListener implements DialogInterface.OnClickListener {
    public LocalActivityStoreClickListener(LockScreenLocalActivity a) {
        this.activity = a;
    }

    final LockScreenLocalActivity activity;

    @Override
    public void onClick(DialogInterface di, int which) {
        Intent intent = new Intent(RRLSApplication.getAppContext(), MainScreenLockCenterActivity.class);
        // The extra holds the localized home tab title under the title_of_tab key.
        intent.putExtra("title_of_tab",
                RRLSApplication.getAppContext().getString(R.string.tab_lockscreen_home));
        // NEW_TASK is required because the activity is started through the application context,
        // which is not an activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.getApplicationContext().startActivity(intent);
    }
}
