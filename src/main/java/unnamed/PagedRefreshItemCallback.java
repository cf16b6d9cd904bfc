/*
 * Per-item handler for fetchPage results, matching PagedFetchItemCallback. It adds each key to the
 * list and stores its data in ThemeDataPool under the request's token, updating it as well when
 * theme_update is 1.
 */
package unnamed;

import org.json.JSONObject;

class PagedRefreshItemCallback implements ThemeDataCallback2 {
    final PagedRefreshCallback parent;

    PagedRefreshItemCallback(PagedRefreshCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onThemeData(String key, JSONObject data) {
        parent.owner.addItem(key);
        ThemeDataPool.putItemWithToken(key, data, parent.token);
        if (data.optInt("theme_update") == 1) {
            ThemeDataPool.updateItemWithToken(key, data, parent.token);
        }
    }
}
