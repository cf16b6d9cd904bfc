/*
 * Click handler for the reinstall dialog's positive button. With theme data present, it sets the
 * install progress message and reruns loadThemeSettings with type 0. That reparses the theme
 * package and starts the install steps with updateListener and resultListener. It then closes the
 * dialog.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.R;

class ReinstallClickListener implements View.OnClickListener {

    ReinstallClickListener(ThemeInstallAction owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    final ThemeInstallAction owner;
    final ConfirmDialog dialog;

    @Override
    public void onClick(View v) {
        if (owner.themeData != null) {
            owner.progressHelper.setMessage(owner.context.getString(R.string.dialog_title_install));
            owner.loadThemeSettings(owner.themeData, 0, owner.updateListener, owner.resultListener);
        }

        dialog.dismiss();
    }
}
