/*
 * Stores per-theme parameter strings in parametertable, with one row per theme id and parameter
 * name. loadThemeParameters reads the current theme's rows into an in-memory cache that getCached
 * and putCached use. saveModified collects the persistent properties and hands them to a
 * ParameterSaveTask. saveParameter inserts or updates a single row, and deleteTheme removes a
 * theme's custom image files and its rows. Each database operation calls openDatabase first, and
 * closeDatabase discards the helper, so the next open builds a new one.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ParameterStore {

    static ParameterDbHelper dbHelper;
    private static SQLiteDatabase database;
    /**
     * Set by loadThemeParameters; saveParameter and the no-argument getCustomImagePaths use it, so
     * a load must come first.
     */
    protected static String _themeId;
    /**
     * Stays null until the first loadThemeParameters; getCached and putCached treat null as empty.
     */
    private static HashMap cache;

    public static void openDatabase() {
        if (dbHelper == null) {
            dbHelper = new ParameterDbHelper(RRLSApplication.getAppContext(), "parameter.db",
                    null, 1);
        }
        // Called on every operation; after closeDatabase has nulled the helper, a new helper is
        // created here.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * The database field keeps pointing at the closed database, which is why callers check isOpen
     * before using it.
     */
    public static void closeDatabase() {
        if (dbHelper != null) {
            if (database != null && database.isOpen()) {
                database.close();
            }
            dbHelper.close();
            dbHelper = null;
        }
    }

    /**
     * Synchronized on lock. The cache is cleared before the query, so if the query fails, the
     * cache stays empty instead of keeping the previous theme's values.
     */
    public static void loadThemeParameters() {
        synchronized (lock) {

            openDatabase();
            _themeId = ContentCacheHelper
                    .getCurrentThemeId();

            if (cache == null) {
                cache = new HashMap();
            }
            cache.clear();

            if (!database.isOpen() && dbHelper != null) {
                database = dbHelper.getWritableDatabase();
            }
            if (database.isOpen()) {
                Cursor cursor = null;
                try {
                    cursor = database.query("parametertable", null, "id=?",
                            new String[]{String.valueOf(_themeId)}, null, null, null);
                    String name, value;
                    while (cursor.moveToNext()) {
                        // Columns are read by position, matching the table's creation order id,
                        // name, value.
                        name = cursor.getString(1);
                        value = cursor.getString(2);
                        cache.put(name, value);
                    }
                    cursor.close();
                    // The database is closed only after a successful read; on an exception it
                    // stays open.
                    closeDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * Among the operations here, only loadThemeParameters synchronizes on this object.
     */
    static Object lock = new Object();

    /**
     * The list is built on the caller's thread before the task starts, so the caller may clear the
     * map right after this returns, as ParameterContainer.reset does.
     */
    public static void saveModified(HashMap observables) {
        Property property;
        Vector properties = new Vector();
        for (Iterator it = observables.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            property = (Property) entry.getValue();
            if (property.isPersistent()) {
                properties.addElement(property);
            }
        }

        new ParameterSaveTask(properties).start();
    }

    /**
     * Inserts or updates the row for the current theme and key. If the existence check throws,
     * exists stays false and a new row is inserted. The database is not closed here;
     * saveParameterSafely does that.
     */
    public static void saveParameter(String key, String value) {
        openDatabase();
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        if (database.isOpen()) {
            Cursor ca = null;
            String sql = "id=? and name=?";
            String[] selectionArgs = {String.valueOf(_themeId), String.valueOf(key)};
            boolean exists = false;
            try {
                if (database.isOpen()) {
                    ca = database
                            .query("parametertable", null,
                                    sql, selectionArgs, null, null, null);
                    exists = ca.getCount() > 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ca != null) {
                    ca.close();
                }
            }

            ContentValues values = new ContentValues();
            values.put("id", _themeId);
            values.put("name", key);
            values.put("value", value);

            if (exists) {
                if (database.isOpen()) {
                    database.update("parametertable", values, sql, selectionArgs);
                }
            } else {
                String[] args = new String[3];
                args[0] = _themeId;
                args[1] = key;
                args[2] = value;
                if (database.isOpen()) {
                    // Positional values follow the column order id, name, value.
                    database.execSQL("INSERT INTO " + "parametertable"
                            + " VALUES(?, ?, ?)", args);
                }
            }
        }
    }

    /**
     * Returns null before the first load and for absent keys.
     */
    public static String getCached(String key) {
        return cache != null && cache.containsKey(key) ? (String) cache.get(key) : null;
    }

    /**
     * Changes only the in-memory cache, not the table, and does nothing before the first load.
     */
    public static void putCached(String key, String value) {
        if (cache != null) {
            cache.put(key, value);
        }
    }

    /**
     * 删除主题时，主题包含的自定义图片也要从sd卡和本地表单上删除
     */
    public static void deleteTheme(String themeId) {

        String imgPath;
        // A null list means the theme id was null or the database could not be opened; in that
        // case no files are removed and no rows are deleted.
        ArrayList<String> filePathList = getCustomImagePaths(themeId);

        if (filePathList != null) {
            for (int i = 0; i < filePathList.size(); i++) {
                imgPath = filePathList.get(i);
                File f = new File(imgPath);
                f.delete();
            }
            // 删除了sd卡上的图片后，本地相应的参数表内容也删除
            openDatabase();
            if (!database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
            String[] arg = {
                themeId
            };
            if (database.isOpen()) {
                database.delete("parametertable", "id=?", arg);
                closeDatabase();
            }
        }
    }

    /**
     * Opens the database, saves and closes it, printing and swallowing any exception so the caller
     * continues.
     */
    public static void saveParameterSafely(String key, String value) {
        try {
            ParameterStore.openDatabase();
            ParameterStore.saveParameter(key, value);
            ParameterStore.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<String> getCustomImagePaths() {
        return getCustomImagePaths(_themeId);
    }

    /**
     * Returns the value column of every row whose name starts with "predefine_custom_image" for
     * the given theme, for example a row named "predefine_custom_image_1". It closes the database
     * before returning the list.
     */
    private static ArrayList<String> getCustomImagePaths(String themeId) {
        ArrayList<String> filePathList;

        openDatabase();
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        if (database.isOpen()) {

            filePathList = new ArrayList<String>();

            Log.i("ParamStore", "the currentThemeId is " + themeId);
            if (themeId != null) {
                Cursor curCourse = database.query("parametertable",
                        new String[]{
                            "value"
                        }, "name like ? and id=?", new String[]{
                            "predefine_custom_image%", themeId
                        }, null, null, null);
                curCourse.moveToFirst();
                while (!curCourse.isAfterLast()) {
                    filePathList.add(curCourse.getString(0));
                    curCourse.moveToNext();
                }
                if (curCourse != null) {
                    curCourse.close();
                }
                closeDatabase();
                return filePathList;
            }
        }

        return null;
    }

}
