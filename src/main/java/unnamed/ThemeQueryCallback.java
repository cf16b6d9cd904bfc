/*
 * Completion callback for the local theme query. onResult parses each row of the returned cursor
 * through ThemeRowCallback, which fills themeNames, the pool and results. onFinished then moves
 * the collected names into the owning list, flushes the new count, and hands results to
 * updateAdapter.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.util.List;

class ThemeQueryCallback implements TaskCallback {
    final String themeId;
    final List themeNames;
    final Object data;
    final List results;

    ThemeQueryCallback(LocalThemeData owner, String themeId, List themeNames, Object data, List results) {
        this.owner = owner;
        this.themeId = themeId;
        this.themeNames = themeNames;
        this.data = data;
        this.results = results;
    }

    final LocalThemeData owner;

    @Override
    public void onResult(Object result) {
        // Rows are parsed only while the pool exists, since each kept row is stored in it.
        if (ThemeDataPool.hasInstance()) {
            Context context = RRLSApplication.getAppContext();
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = (Cursor) result;
            if (cursor != null) {
                LocalThemeConverter.getInstance().parseAll(cursor,
                        new ThemeRowCallback(this, resolver));
            }
        }
    }

    @Override
    public void onFinished() {
        for (String s : (List<String>) themeNames) {
            // The default theme goes to the front; for example, names [a, default, b] give the
            // list default, a, b.
            if (s.equals(UpgradeConfig.defaultThemeId)) {
                owner.insertItem(0, s);
                continue;
            }
            owner.addItem(s);
        }
        // Emptying the shared name list keeps a later pass from adding the same codes twice.
        themeNames.clear();
        if (owner.callback != null) {
            DebugLog.debug("LocalThemeData", "flush in LocalThemeData");
            owner.callback.onDataChanged(owner.themeCount, -2);
        }
        owner.updateAdapter(results, data);
    }
}
