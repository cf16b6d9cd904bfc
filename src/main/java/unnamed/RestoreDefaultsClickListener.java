/*
 * Asks the user to confirm a restore of the theme defaults. The confirm button runs
 * ConfirmRestoreListener and the cancel button runs CancelRestoreListener.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;

public class RestoreDefaultsClickListener implements View.OnClickListener {

    final SettingThemeActivity activity;

    public RestoreDefaultsClickListener(final SettingThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // The dialog is stored on the activity and then shown from there, so each click stores a
        // newly built dialog.
        SettingThemeActivity.setDialog(activity, new AlertDialogBuilder(activity)
        .setTitle(activity.getString(R.string.back_base_title))
        .setMessage(activity.getString(R.string.back_dialog))
        .setPositiveButton(activity.getString(R.string.back_dialog_confirm),
                new ConfirmRestoreListener(this))
        .setNegativeButton(activity.getString(R.string.back_dialog_cancel),
                new CancelRestoreListener(this))
        .create());
        SettingThemeActivity.getDialog(activity).show();
    }

}
