/*
 * Click handler for the apply-theme alert's negative button. It closes the alert and broadcasts a
 * cancel-install action. It then puts back the design width and height that loadThemeSettings
 * saved before resetting them.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

class CancelInstallClickListener implements View.OnClickListener {
    CancelInstallClickListener(ThemeInstallAction owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    final ThemeInstallAction owner;
    final ConfirmDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.context.sendBroadcast(new Intent("com.qihoo360.launcher.screenlock.intent.action.cancel_install_theme"));
        AppSettings.getInstance(owner.context).setBaseSize(owner.baseWidth, owner.baseHeight);
    }
}
