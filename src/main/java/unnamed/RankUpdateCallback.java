/*
 * Receives online data for one theme after ThemeDownloadThread calls loadThemes. It copies rank
 * and userRank into the local row whose code matches, then hands the same JSON to ThemeDataPool
 * under the thread's lock token.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;

import org.json.JSONObject;

class RankUpdateCallback implements ThemeDataCallback2 {

    final ThemeDownloadThread thread;
    final Object downloadObject;

    RankUpdateCallback(ThemeDownloadThread thread, Object obj) {
        this.thread = thread;
        downloadObject = obj;
    }

    @Override
    public void onThemeData(String code, JSONObject json) {
        // optString gives an empty string for a missing field, so an absent rank is stored as
        // empty text.
        String downloadCount = json.optString("rank");
        String userRank = json.optString("userRank");
        ContentResolver resolver = thread.stub.service.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("rank", downloadCount);
        values.put("userRank", userRank);
        resolver.update(LocalThemesColumns.CONTENT_URI, values, "code=?", new String[] {
            code
        });
        ThemeDataPool.updateItemWithToken(code, json, downloadObject);
    }

}
