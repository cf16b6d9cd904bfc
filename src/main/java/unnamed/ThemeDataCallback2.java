/*
 * Receives one parsed theme as its code and JSON data.
 */
package unnamed;

import org.json.JSONObject;

// 主题数据回调
public interface ThemeDataCallback2 {
    void onThemeData(String themeCode, JSONObject themeData);
}
