/*
 * Installs the default theme on a background thread. It reads the theme from a classpath resource,
 * installs it, marks it as installed in the local themes provider, and then applies it through
 * ThemeDataTool.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;

import java.io.InputStream;

import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;

public class ThemeInstallThread extends Thread {

    final SettingActivity activity;

    public ThemeInstallThread(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // getResourceAsStream reads from the class loader's resources, not from Android assets.
        InputStream is = getClass().getResourceAsStream(
                UpgradeConfig.defaultThemeFile);
        // If the install fails, run returns early. The provider row is then left unmarked and the
        // theme is not applied.
        if (!ThemeInstaller.installFromStream(is,
                activity.getApplicationContext(),
                UpgradeConfig.defaultThemeId)) {
            return;
        }
        ContentValues values = new ContentValues();
        // Stores 1 under theme_installed for the matching row.
        values.put("theme_installed",
                Integer.valueOf(1));
        ContentResolver cr = RRLSApplication.getAppContext()
                .getContentResolver();
        // The code=? selection with a single argument updates only the row whose code equals
        // defaultThemeId.
        cr.update(LocalThemesColumns.CONTENT_URI, values,
                "code=?",
                new String[] { UpgradeConfig.defaultThemeId });
        // Passes action code 3 and the pool's cached item for the same theme id, after the
        // provider update.
        ThemeDataTool.applyActionResult(
                3,
                ThemeDataPool.getItem(UpgradeConfig.defaultThemeId));

    }
}
