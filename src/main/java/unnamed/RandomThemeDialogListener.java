/*
 * Positive-button handler for the dialog RandomThemeClickListener shows: it dismisses the dialog
 * and opens MainScreenLockCenterActivity, passing the lockscreen home tab's title as the
 * title_of_tab extra.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;

class RandomThemeDialogListener implements DialogInterface.OnClickListener {

    final RandomThemeClickListener owner;

    RandomThemeDialogListener(RandomThemeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(RRLSApplication
                .getAppContext(), MainScreenLockCenterActivity.class);
        intent.putExtra("title_of_tab",
                RRLSApplication.getAppContext().getString(R.string.tab_lockscreen_home));
        // NEW_TASK is needed because the activity starts from the application context, not an
        // activity; CLEAR_TOP removes activities above an existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.advancedSetting.getApplicationContext().startActivity(intent);
    }

}
