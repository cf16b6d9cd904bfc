/*
 * Handles one row of the local theme query. It finds the theme's package file, using the debug
 * file named after the product when debug is 1. A theme whose file exists, or the default theme,
 * is recorded in the shared name list and the pool. When a non-default file is missing and the SD
 * card is mounted, the row is deleted; the bundled default theme is reinstalled if the missing
 * theme was current, or, when no current key is known, if the row was marked installed.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.io.File;
import java.io.InputStream;

import org.json.JSONObject;

class ThemeRowCallback implements ThemeDataCallback2 {
    final ThemeQueryCallback owner;
    final ContentResolver resolver;

    ThemeRowCallback(ThemeQueryCallback owner, ContentResolver resolver) {
        this.owner = owner;
        this.resolver = resolver;
    }

    @Override
    public void onThemeData(String code, JSONObject json) {
        File file = null;
        int status2 = json.optInt("debug");
        if (status2 == 1) {
            String productName = json.optString("name");
            file = LockerFiles.getDebugRtzFile(productName);
        } else {
            file = LockerFiles.getRtzFile(code);
        }
        // The default theme counts even without a file, so it never takes the deletion branch.
        if (!file.exists() && !UpgradeConfig.defaultThemeId.equals(code)) {
            DebugLog.debug("LocalThemeData", "File is not exists: " + file.getName());
            if (SystemInfoMonitor.isSdCardMounted()) {
                int installed = json.optInt("theme_installed");
                // The row is removed before any reinstall, so the missing theme no longer appears
                // in later queries.
                resolver.delete(LocalThemesColumns.CONTENT_URI, "code=?", new String[]{code});
                // Fall back to the bundled default theme when the missing theme was in use
                if (owner.themeId != null) {
                    if (owner.themeId.equals(code)) {
                        Context context = RRLSApplication.getAppContext();
                        InputStream in = context.getClass().getResourceAsStream(UpgradeConfig.defaultThemeFile);
                        ThemeInstaller.installFromStream(in, context, UpgradeConfig.defaultThemeId);
                    }
                } else if (installed == 1) {
                    Context context = RRLSApplication.getAppContext();
                    InputStream in = context.getClass().getResourceAsStream(UpgradeConfig.defaultThemeFile);
                    ThemeInstaller.installFromStream(in, context, UpgradeConfig.defaultThemeId);
                }
            } else {
                if (code.equals(UpgradeConfig.defaultThemeId)) {
                    owner.themeNames.add(code);
                    ThemeDataPool.putItemWithToken(code, json, owner.data);
                }
            }
        } else {
            owner.themeNames.add(code);
            ThemeDataPool.putItemWithToken(code, json, owner.data);
            // Rows with debug -1, other than the default, are queued in results for the online
            // lookup in updateAdapter.
            if (status2 == -1 && !UpgradeConfig.defaultThemeId.equals(code)) {
                owner.results.add(code);
            }
            if (UpgradeConfig.defaultThemeId.equals(code)) {
                Context context = RRLSApplication.getAppContext();
                File data = LockerFiles.getDataFile(code);
                // The default theme's data is unpacked from its bundled package only when its data
                // file is absent.
                if (!data.exists()) {
                    ThemeInstaller.extractThemeData(context, UpgradeConfig.defaultThemeId, UpgradeConfig.defaultThemePackage);
                }
            }
        }
    }
}
