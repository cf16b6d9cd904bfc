/*
 * Creates the SQLite database for locally known wallpapers at schema version 1: the localwallpaper
 * table, two triggers that move the is_current flag, and one row per preset wallpaper taken from
 * app resources. The preset rows are inserted inside onCreate, so they are written when the
 * database file is first created. onUpgrade does nothing.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.qihoo360.launcher.screenlock.R;

public class WallpaperDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "qihoo_lockscreen_wallpaper.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Kept for the resource lookups and the preference write made during onCreate.
     */
    private Context context;

    public WallpaperDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // resid and thumbnail_id default to -1 and is_current to 0; preset rows fill resid and
        // thumbnail_id with their array index instead.
        db.execSQL("CREATE TABLE IF NOT EXISTS localwallpaper "
                + "(_id INTEGER PRIMARY KEY,"
                + "title TEXT,"
                + "path TEXT,"
                + "resid INTEGER DEFAULT -1,"
                + "thumbnail_path TEXT,"
                + "thumbnail_id INTEGER DEFAULT -1,"
                + "author TEXT,"
                + "modifydate INTEGER DEFAULT 0,"
                + "lastusedate INTEGER DEFAULT 0,"
                + "is_current INTEGER DEFAULT 0,"
                + "wallpaper_id TEXT,"
                + "is_download INTEGER DEFAULT 0"
                + ");");

        // Setting a row's is_current to 1 first clears the flag on every row that has it, so the
        // previous current wallpaper is unset; the inner update writes 0, which fails the WHEN
        // test and does not fire this trigger again.
        String updateIsSetStr = "CREATE TRIGGER update_is_current_for_update "
                + "BEFORE UPDATE OF is_current ON localwallpaper WHEN (new.is_current=1) "
                + "BEGIN UPDATE localwallpaper SET is_current=0 WHERE is_current=1; "
                + "END";
        db.execSQL(updateIsSetStr);

        // Same rule for inserts: a new row arriving with is_current=1 takes the flag from any
        // existing current row.
        String insertIsSetStr = "CREATE TRIGGER update_is_current_for_insert "
                + "BEFORE INSERT ON localwallpaper WHEN (new.is_current=1) "
                + "BEGIN UPDATE localwallpaper SET is_current=0 WHERE is_current=1; "
                + "END";
        db.execSQL(insertIsSetStr);

        insertPresetWallpapers(db);
    }

    /**
     * Walks the preset_wallpapers typed array and inserts a row for each index whose value exists,
     * reusing one ContentValues cleared per row. Titles and thumbnail names come from parallel
     * string arrays and are skipped or replaced where those arrays are shorter.
     */
    private void insertPresetWallpapers(SQLiteDatabase db) {
        long now = System.currentTimeMillis();
        ContentValues cv = new ContentValues();
        String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        final TypedArray preWps = context.getResources().obtainTypedArray(R.array.preset_wallpapers);
        final String[] presetTiles = context.getResources().getStringArray(R.array.wallpapers_preset_title);
        final String[] thumbFiles = context.getResources().getStringArray(R.array.preset_wallpaper_thumbs_name);

        int count = preWps.length();
        // All inserts share one transaction: an exception before setTransactionSuccessful is
        // logged and endTransaction rolls every row back, leaving the table empty while onCreate
        // still completes.
        db.beginTransaction();
        try {
            for (int i = 0; i < count; i++) {
                if (preWps.peekValue(i) != null) {
                    cv.clear();
                    if (i < presetTiles.length) {
                        cv.put("title", presetTiles[i]);
                    }
                    // The stored resid and thumbnail_id are the zero-based array index, not a
                    // resource id.
                    cv.put("resid", Integer.valueOf(i));
                    cv.put("thumbnail_id", Integer.valueOf(i));
                    if (i < thumbFiles.length) {
                        cv.put("thumbnail_path", rootDir + "thumbnail/" + thumbFiles[i]);
                    } else {
                        // Falls back to a name numbered from 1: index 4 with no thumbnail name
                        // gets rootDir + "thumbnail/preset5".
                        cv.put("thumbnail_path", rootDir + "thumbnail/" + "preset" + (i + 1));
                    }
                    cv.put("modifydate", Long.valueOf(now));
                    cv.put("is_download", 1);
                    db.insert("localwallpaper", null, cv);
                }
            }
            db.setTransactionSuccessful();

            // This preference write comes after setTransactionSuccessful, so if it throws, the
            // error is logged and the inserted rows are still committed by endTransaction.
            WallpaperUtil.putIntPref(context,
                    "preset_wallpaper_version",
                    context.getResources().getInteger(R.integer.preset_wallpaper_version));
        } catch (Resources.NotFoundException e) {
            Log.e("WallpaperProvider", e.toString());
        } catch (Exception e) {
            Log.e("WallpaperProvider", e.toString());
        }finally {
            // recycle runs whatever the outcome; preWps must not be used after it.
            db.endTransaction();
            preWps.recycle();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
