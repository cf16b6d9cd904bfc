/*
 * Receives per-theme update results from the load started by DownloadedThemeInstallThread and
 * writes the new data into ThemeDataPool under that thread's token.
 */
package unnamed;

import org.json.JSONObject;

class DownloadedThemeUpdateListener implements ThemeUpdateListener {
    final DownloadedThemeInstallThread task;
    final Object session;

    DownloadedThemeUpdateListener(DownloadedThemeInstallThread task, Object session) {
        this.task = task;
        this.session = session;
    }

    @Override
    public void onThemeUpdate(String code, JSONObject data, int result) {
        // Only result 1 stores the data; every other result is ignored.
        if (result == 1) {
            ThemeDataPool.updateItemWithToken(code, data, session);
        }
    }
}
