/*
 * Click handler for the update-install dialog's positive button. With theme data present it calls
 * installTheme with type 0, which leads to the install progress run, then closes the dialog.
 */
package unnamed;

import android.view.View;

class UpdateInstallClickListener implements View.OnClickListener {
    UpdateInstallClickListener(ThemeInstallAction owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    final ThemeInstallAction owner;
    final ConfirmDialog dialog;

    @Override
    public void onClick(View v) {
        if (owner.themeData != null) {
            owner.installTheme(owner.themeData, 0);
        }

        dialog.dismiss();
    }
}
