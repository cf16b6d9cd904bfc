/*
 * Per-row callback for reinstallThemes. Each parsed theme's JSON goes to tryInstallTheme with the
 * stored install type as intentType and the SD card toast turned off.
 */
package unnamed;

import org.json.JSONObject;

class ThemeReinstallCallback implements ThemeDataCallback2 {
    ThemeReinstallCallback(ThemeInstallAction themeInstallAction, int i) {
        this.owner = themeInstallAction;
        this.installType = i;
    }

    final ThemeInstallAction owner;
    final int installType;

    @Override
    public void onThemeData(String key, JSONObject data) {
        owner.tryInstallTheme(data, installType, false);
    }
}
