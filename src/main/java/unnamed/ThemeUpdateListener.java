/*
 * Receives a theme flagged for update as its code, data and update type.
 */
package unnamed;

import org.json.JSONObject;

// 主题更新回调
public interface ThemeUpdateListener {
    void onThemeUpdate(String themeCode, JSONObject themeData, int updateType);
}
