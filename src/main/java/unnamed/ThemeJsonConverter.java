/*
 * Parses a remote JSON response holding a results array into theme objects and reports each one to
 * a callback; it also counts results, reads the total and deep-copies objects. getInstance hands
 * out one shared instance. Each item is merged with any cached data for its code and then filled
 * with item info, under the cached item's lock when one exists.
 */
package unnamed;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeJsonConverter implements DataConverter {

    private static ThemeJsonConverter instance;

    public static ThemeJsonConverter getInstance() {
        if (instance == null) {
            synchronized (ThemeJsonConverter.class) {
                if (instance == null) {
                    instance = new ThemeJsonConverter();
                }
            }
        }
        return instance;
    }

    @Override
    public void parseAll(Object response, ThemeDataCallback2 callback) {
        // A response without results does nothing; null entries are logged and skipped, so the
        // callback only receives real objects.
        JSONArray results = ((JSONObject) response).optJSONArray("results");
        if (results != null) {
            for (int i = 0; i < results.length(); i++) {
                JSONObject item = results.optJSONObject(i);
                if (item == null) {
                    Log.e("error", "json == null");
                } else {
                    String code = item.optString("code");
                    Object existingData = ThemeDataTool.getThemeItem(code);

                    JSONObject themeObj;
                    // Locking the cached item serialises this merge with LocalThemeConverter and
                    // ThemeUpdateCallback, which lock the same object for that code.
                    if (existingData != null) {
                        synchronized (existingData) {
                            themeObj = ThemeDataTool.updateItemIfCached(code, item);
                            ThemeDataTool.fillItemInfo(code, themeObj);
                        }
                    } else {
                        themeObj = ThemeDataTool.updateItemIfCached(code, item);
                        ThemeDataTool.fillItemInfo(code, themeObj);
                    }

                    if (callback != null) {
                        callback.onThemeData(code, themeObj);
                    }
                }
            }
        }
    }

    public int getResultCount(Object response) {
        JSONArray results = ((JSONObject) response).optJSONArray("results");
        // 0 when the results array is missing.
        return results == null ? 0 : results.length();
    }

    public int getTotal(Object response) {
        // optInt yields 0 when total is missing.
        return ((JSONObject) response).optInt("total");
    }

    /**
     * Deep copy made by serialising to text and parsing it back; on a JSONException the trace is
     * printed and null is returned.
     */
    public JSONObject copyJson(Object source) {
        JSONObject result = null;
        try {
            result = new JSONObject(((JSONObject) source).toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public Object convert(Object source) {
        return copyJson(source);
    }

    public void release() {
    }
}
