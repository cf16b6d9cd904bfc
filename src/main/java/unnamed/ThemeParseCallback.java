/*
 * Forwards each parsed theme to the batch listener's theme callback, and passes themes whose
 * theme_update is 1 to its update callback.
 */
package unnamed;

import org.json.JSONObject;

class ThemeParseCallback implements ThemeDataCallback2 {

    final JsonParseThread thread;

    ThemeParseCallback(JsonParseThread thread) {
        this.thread = thread;
    }

    @Override
    public void onThemeData(String code, JSONObject themeObj) {
        if (thread.parent.themeCallback != null) {
            thread.parent.themeCallback.onThemeData(code, themeObj);
        }
        if (themeObj.optInt("theme_update") == 1) {
            if (thread.parent.updateCallback != null) {
                thread.parent.updateCallback.onThemeUpdate(code, themeObj, 1);
                BatchLoadListener batchListener = thread.parent;
                // Counted only when an update callback exists; the increment runs on the parse
                // thread.
                batchListener.count++;
            }
        }
    }
}
