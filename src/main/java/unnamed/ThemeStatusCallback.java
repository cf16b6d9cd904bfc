/*
 * Receives the online status for each theme; only status 1 writes the result into the pool, under
 * the token from when loading began, and other statuses leave the entry as it is.
 */
package unnamed;

import org.json.JSONObject;

class ThemeStatusCallback implements ThemeUpdateListener {
    ThemeStatusCallback(LocalThemeData owner, Object token) {
        this.owner = owner;
        this.token = token;
    }

    final LocalThemeData owner;
    final Object token;

    @Override
    public void onThemeUpdate(String themeId, JSONObject result, int status) {
        boolean needUpdate = status == 1;
        if (needUpdate) {
            ThemeDataPool.updateItemWithToken(themeId, result, token);
        }
    }
}
