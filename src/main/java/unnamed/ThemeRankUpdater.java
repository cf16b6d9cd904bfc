/*
 * Applies online data for one theme: its rank, userRank and downloads are written to the theme's
 * row in the local themes provider, matched by code, and the pool entry is updated.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;

import org.json.JSONObject;

class ThemeRankUpdater implements ThemeDataCallback2 {
    final Object token;

    ThemeRankUpdater(LocalThemeData owner, Object token) {
        this.owner = owner;
        this.token = token;
    }

    final LocalThemeData owner;

    @Override
    public void onThemeData(String code, JSONObject json) {
        String rank = json.optString("rank");
        String userRank = json.optString("userRank");
        ContentResolver resolver = owner.context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("rank", rank);
        values.put("userRank", userRank);
        values.put("downloads", json.optString("downloads"));
        resolver.update(LocalThemesColumns.CONTENT_URI, values, "code=?", new String[]{code});
        // The token taken when loading began ties this pool write to that load.
        ThemeDataPool.updateItemWithToken(code, json, token);
    }
}
