/*
 * SQLite helper for the lock center database file at schema version 4, holding the pic and
 * locklocalthemes tables.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LockCenterDbHelper extends SQLiteOpenHelper {

    public LockCenterDbHelper(final Context context) {
        super(context, "qihoo360_lockcenter.db", null, 4);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        try {
            // url and code are UNIQUE ON CONFLICT REPLACE, so inserting a duplicate deletes the
            // old row and stores the new one instead of failing.
            db.execSQL("CREATE TABLE pic (_id INTEGER PRIMARY KEY,url TEXT UNIQUE ON CONFLICT REPLACE,_data TEXT,size INTEGER, priority INTEGER);");

            db.execSQL("CREATE TABLE locklocalthemes (_id INTEGER PRIMARY KEY, code TEXT UNIQUE ON CONFLICT REPLACE, name TEXT,author TEXT, versionName TEXT, updateTime TEXT, summary TEXT, rank TEXT, userRank TEXT, size TEXT, downloads TEXT, app_lowest_version TEXT, resolution TEXT, preview_count INTEGER, theme_installed INTEGER, theme_need_reinstalled INTEGER, theme_debug INTEGER, theme_last_modify_time INTEGER );");
        } catch (Exception e) {
        }

    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Any upgrade discards both tables and all their rows, then rebuilds them through
        // onCreate; nothing is migrated.
        if (oldVersion < newVersion) {
            db.execSQL("DROP TABLE IF EXISTS pic");
            db.execSQL("DROP TABLE IF EXISTS locklocalthemes");
            onCreate(db);
        }
    }
}
