/*
 * Turns the category response into the lists of ThemeCategoryManager. For non-null JSON it empties
 * the store and builds one ThemeCategory per "categories" entry, holding the theme codes from
 * "screenlockers". Each theme's JSON is registered in ThemeDataPool under a lock token taken once
 * at the start. It then builds one RecommendItem per "recommend" entry. The listener is notified
 * with type 0 in both the success and null cases, and the loading flag is cleared last so
 * ThemeCategoryManager.load can run again.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class CategoryResponseHandler implements
        ResultCallback2 {
    final ThemeCategoryManager store;

    CategoryResponseHandler(ThemeCategoryManager store) {
        this.store = store;
    }

    @Override
    public void onResult(Object param, int errorCode) {
        // The token is taken before any parsing, so every item put into the pool from this
        // response shares it.
        Object token = ThemeDataPool.getLockToken();
        if (null != param) {
            JSONObject json = (JSONObject) param;
            json.toString();
            // Clearing first means each response replaces the previous categories and
            // recommendations instead of appending to them.
            store.clearAll();
            JSONArray cArray = json.optJSONArray("categories");
            JSONArray rArray = json.optJSONArray("recommend");
            if (null != cArray) {
                for (int i = 0; i < cArray.length(); i++) {
                    JSONObject item = cArray.optJSONObject(i);
                    JSONArray themesArray = item.optJSONArray("screenlockers");
                    ThemeCategory category = new ThemeCategory(store);
                    category.id = item.optString("category_id");
                    category.name = item.optString("category_name");
                    category.cover = item.optString("cover");
                    category.themes = new ArrayList();
                    if (null != themesArray) {
                        for (int j = 0; j < themesArray.length(); j++) {
                            JSONObject json2 = themesArray.optJSONObject(j);
                            // An entry that is not a JSON object is logged and skipped, so it adds
                            // no code to the category.
                            if (null == json2) {
                                Log.e("err", "jsonn = " + json2);
                                continue;
                            }
                            String tag = json2.optString("code");
                            Object lock = ThemeDataTool.getThemeItem(tag);
                            JSONObject io;
                            // When ThemeDataTool returns an object for the code, that object
                            // serves as a monitor. Merging and filling this entry then cannot
                            // interleave with other code holding the same monitor. Without an
                            // object, the same two calls run unsynchronized.
                            if (null != lock) {
                                synchronized (lock) {
                                    io = ThemeDataTool.updateItemIfCached(tag,
                                            json2);
                                    ThemeDataTool.fillItemInfo(tag, io);
                                }
                            } else {
                                io = ThemeDataTool
                                        .updateItemIfCached(tag, json2);
                                ThemeDataTool.fillItemInfo(tag, io);
                            }
                            // The category keeps only the code. The full JSON is reached through
                            // ThemeDataPool with that code as the key.
                            category.themes.add(tag);
                            ThemeDataPool.putItemWithToken(tag, io, token);
                            // Entries whose theme_update is 1 are also passed to
                            // updateItemWithToken after the plain put, with the same token.
                            if (1 == io.optInt("theme_update")) {
                                ThemeDataPool.updateItemWithToken(tag, io,
                                        token);
                            }
                        }
                    }
                    store.categories.add(category);
                }
            }
            if (null != rArray) {
                for (int i = 0; i < rArray.length(); i++) {
                    JSONObject item = rArray.optJSONObject(i);
                    RecommendItem recommendItem = new RecommendItem(store);
                    recommendItem.id = item.optString("category_id");
                    recommendItem.cover = item.optString("cover");
                    recommendItem.name = item.optString("category_name");
                    store.recommended.add(recommendItem);
                }
            }
            // Both branches report type 0. Only the errorCode, passed through unchanged, differs
            // between a parsed and a null response.
            if (null != store.listener) {
                store.listener.onDataChanged(0, errorCode);
            }
        } else {
            if (null != store.listener) {
                store.listener.onDataChanged(0, errorCode);
            }
        }
        // Until this line runs, ThemeCategoryManager.load returns early on its loading check.
        store.loading = false;
    }
}
