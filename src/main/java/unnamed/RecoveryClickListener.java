/*
 * Click handler for the recovery dialog's positive button. With theme data present, it sets the
 * progress message to the install title and starts a recovery run reporting to the owner's
 * pendingListener, which requestThemeUpdate stored. It then closes the dialog.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.R;

class RecoveryClickListener implements View.OnClickListener {
    RecoveryClickListener(ThemeInstallAction owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    final ThemeInstallAction owner;
    final ConfirmDialog dialog;

    @Override
    public void onClick(View v) {
        if (owner.themeData != null) {
            owner.progressHelper.setMessage(owner.context.getString(R.string.dialog_title_install));
            owner.startRecovery(owner.themeData, owner.pendingListener);
        }

        dialog.dismiss();
    }
}
