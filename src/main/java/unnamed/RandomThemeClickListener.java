/*
 * Click listener for the random theme setting, which checks three outcomes in order: a dialog
 * while ThemeApplier.canApply is set, a toast in pass lock mode, and otherwise the random theme
 * dialog from AdvancedSetting.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.AdvancedSetting;

/**
 * 随机换肤的监听器.
 */
public class RandomThemeClickListener implements View.OnClickListener {

    final AdvancedSetting advancedSetting; // 保证指向AdvancedSetting实例

    public RandomThemeClickListener(AdvancedSetting advancedSetting) {
        this.advancedSetting = advancedSetting;
    }

    @Override
    public void onClick(View v) {
        Context applicationContext = advancedSetting.getApplicationContext();
        // While ThemeApplier.canApply is set, this dialog is shown instead, and the pass-lock
        // check is never reached.
        if (ThemeApplier.canApply) {
            // The positive button's RandomThemeDialogListener gets this listener so it can reach
            // advancedSetting; cancel passes no listener, so it only closes the dialog.
            new AlertDialogBuilder(advancedSetting)
                    .setTitle(R.string.random_theme)
                    .setMessage(R.string.cannot_not_use_random)
                    .setPositiveButton(R.string.ok, new RandomThemeDialogListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
            return;
        }
        AppSettings appSetting = (AppSettings.getInstance());

        if (appSetting.isPassLockMode()) {
            Toast.makeText(applicationContext, R.string.pass_not_use_random, Toast.LENGTH_SHORT).show();
            return;
        }

        AdvancedSetting.showRandomThemeDialogFor(advancedSetting);
    }

}
