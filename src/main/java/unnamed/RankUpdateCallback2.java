/*
 * Receives theme data from the load started by DownloadedThemeInstallThread. It copies the rank
 * fields into the local themes provider row for that code and updates ThemeDataPool under the
 * thread's token.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import org.json.JSONObject;

class RankUpdateCallback2 implements ThemeDataCallback2 {
    final DownloadedThemeInstallThread task;
    final Object session;

    RankUpdateCallback2(DownloadedThemeInstallThread task, Object session) {
        this.task = task;
        this.session = session;
    }

    @Override
    public void onThemeData(String code, JSONObject content) {
        // optString returns an empty string for a missing key, so the row's rank and userRank are
        // overwritten with empty values instead of being kept.
        String rank = content.optString("rank");
        String userRank = content.optString("userRank");

        ContentResolver resolver = RRLSApplication.getAppContext().getContentResolver();
        ContentValues values = new ContentValues();

        values.put("rank", rank);
        values.put("userRank", userRank);
        // Only rows whose code matches are changed; if no row matches, nothing is updated.
        resolver.update(LocalThemesColumns.CONTENT_URI, values, "code=?",
                new String[] {
                    code
                });
        ThemeDataPool.updateItemWithToken(code, content, session);
    }
}
