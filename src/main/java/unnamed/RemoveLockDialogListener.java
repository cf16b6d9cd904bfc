/*
 * Positive-button handler for the stop dialog that SettingRemoveLockClickListener shows while a
 * password is enabled.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

final class RemoveLockDialogListener implements DialogInterface.OnClickListener {
    /** The owner instance. */
    final SettingRemoveLockClickListener owner;

    RemoveLockDialogListener(SettingRemoveLockClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Opens the system set-new-password screen through the owner's SettingActivity. Unlike
        // RemoveLockConfirmListener, it does not check the API level first.
        try {
            Intent intent = new Intent();
            intent.setAction("android.app.action.SET_NEW_PASSWORD");
            owner.activity.startActivity(intent);
        } catch (Exception e) {
            // A failed launch is only printed, so the dialog button never crashes the screen.
            e.printStackTrace();
        }
    }
}
