/*
 * Listener that ThemeDownloadThread passes to the theme loader; only updates of kind 1 reach
 * ThemeDataPool, tagged with the thread's lock token, and all other kinds are dropped.
 */
package unnamed;

import org.json.JSONObject;

class DownloadResultCallback implements ThemeUpdateListener {

    final ThemeDownloadThread downloadThread;
    final Object downloadObject;
    DownloadResultCallback(ThemeDownloadThread t,Object o) {
        downloadThread = t;
        downloadObject = o;


    }

    @Override
    public void onThemeUpdate(String code, JSONObject json, int kind) {
        if (kind == 1) {
            ThemeDataPool.updateItemWithToken(code, json, downloadObject);
        }
    }

}
