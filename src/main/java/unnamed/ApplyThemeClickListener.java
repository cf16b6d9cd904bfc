/*
 * Click handler for the apply-theme alert's positive button. When the owner holds theme data, it
 * reruns showInstallDialog with type 0 to start the install steps, then closes the alert either
 * way.
 */
package unnamed;

import android.view.View;

class ApplyThemeClickListener implements View.OnClickListener {
    ApplyThemeClickListener(ThemeInstallAction owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    final ThemeInstallAction owner;
    final ConfirmDialog dialog;

    @Override
    public void onClick(View v) {
        if (owner.themeData != null) {
            owner.showInstallDialog(owner.themeData, 0, owner.installListener, owner.updateListener);
        }

        dialog.dismiss();
    }
}
