/*
 * Turns rows of the local theme table into theme JSON objects, and theme JSON back into
 * ContentValues for that table. parseAll walks the cursor row by row, builds each row's JSON
 * through cursorToJson, records the installed theme in static fields and passes each result to the
 * callback. toContentValues, reached through convert, maps JSON keys to column names and fills
 * defaults for the flags, the preview count and the modify time. getInstance hands out one shared
 * instance, and loadThemes starts a remote fetch whose result a BatchLoadListener handles.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class LocalThemeConverter implements DataConverter {

    /**
     * Name and code of the row whose theme_installed is 1, set by parseAll and shared by every
     * caller of the class.
     */
    private static String currentThemeName;
    private static String currentThemeCode;

    public static String getCurrentThemeCode() {
        return currentThemeCode;
    }

    private static LocalThemeConverter instance;

    @Override
    public Object convert(Object source) {
        return toContentValues(source);
    }

    public void release() {
    }

    public static LocalThemeConverter getInstance() {
        if (instance == null) {
            synchronized (LocalThemeConverter.class) {
                if (instance == null) {
                    instance = new LocalThemeConverter();
                }
            }
        }
        return instance;
    }

    @Override
    public void parseAll(Object response, ThemeDataCallback2 callback) {
        Cursor cursor = (Cursor) response;
        // Cleared before the scan, so the code stays null when no row is installed; with several
        // installed rows the last one wins.
        currentThemeCode = null;

        while (cursor.moveToNext()) {
            String code = cursor.getString(cursor.getColumnIndex("code"));
            Object existingData = ThemeDataTool.getThemeItem(code);
            String themeName = cursor.getString(cursor.getColumnIndex("name"));

            JSONObject themeObj;
            // With a cached item for this code, the row is converted while holding that item's
            // lock, the same object ThemeJsonConverter and ThemeUpdateCallback lock for that code.
            if (existingData != null) {
                synchronized (existingData) {
                    themeObj = cursorToJson(cursor);
                }
            } else {
                themeObj = cursorToJson(cursor);
            }

            if (themeObj.optInt("theme_installed") == 1) {
                currentThemeCode = code;
                currentThemeName = themeName;
            }

            if (callback != null) {
                callback.onThemeData(code, themeObj);
            }
        }
    }

    /**
     * Expects a JSONObject; a missing string key is written as an empty string, and a missing
     * numeric key reads as 0.
     */
    public ContentValues toContentValues(Object item) {
        JSONObject json = (JSONObject) item;
        ContentValues cv = new ContentValues();

        // 基本字段映射
        cv.put("code", json.optString("code"));
        cv.put("name", json.optString("name"));
        cv.put("versionName", json.optString("theme_local_version"));
        cv.put("rank", json.optString("rank"));
        cv.put("userRank", json.optString("userRank"));
        cv.put("size", json.optString("size"));
        cv.put("downloads", json.optString("downloads"));
        cv.put("updateTime", json.optString("update_local_time"));
        cv.put("app_lowest_version", json.optString("app_lowest_version"));
        cv.put("resolution", json.optString("resolution"));
        cv.put("author", json.optString("author"));
        cv.put("summary", json.optString("summary"));

        // 安装状态：0 存为 -1
        int installed = json.optInt("theme_installed");
        cv.put("theme_installed", Integer.valueOf(installed == 0 ? -1 : installed));

        // 重新安装需求
        int needReinstall = json.optInt("theme_need_installed");
        cv.put("theme_need_reinstalled", Integer.valueOf(needReinstall == 0 ? -1 : needReinstall));

        // 预览数量：若为 0 则由 PreviewUtils 计算
        int previewCount = json.optInt("preview_count");
        if (previewCount == 0) {
            previewCount = PreviewUtils.countPreviews(json, 1);
        }
        cv.put("preview_count", Integer.valueOf(previewCount));

        // 调试标志
        int debug = json.optInt("debug");
        cv.put("theme_debug", Integer.valueOf(debug == 0 ? -1 : debug));

        // 最后修改时间：优先使用 JSON 中的值，若无则取 .rtz 文件的修改时间
        long lastModify = json.optLong("theme_debug_last_modify_time");
        // Both 0 (key missing) and -1 fall back to the timestamp of the theme's .rtz file in the
        // download directory; for code abc that is abc.rtz.
        if (lastModify == 0L || lastModify == -1L) {
            String code = json.optString("code");
            File rtzFile = new File(LockerFiles.getDownloadDir() + "/" + code + ".rtz");
            // The file is consulted only when the code is a bare file name and the file exists;
            // otherwise -1 is stored.
            if (isPlainFileName(code) && rtzFile.exists()) {
                lastModify = rtzFile.lastModified();
            } else {
                lastModify = -1L;
            }
        }
        cv.put("theme_last_modify_time", Long.valueOf(lastModify));

        return cv;
    }

    /**
     * True only when the name has no directory part, contains no backslash and is neither . nor
     * ..; for example, a/b fails because getName returns b.
     */
    private static boolean isPlainFileName(String name) {
        return new File(name).getName().equals(name)
                && name.indexOf('\\') < 0
                && !".".equals(name) && !"..".equals(name);
    }

    /**
     * Needs a cursor positioned on a row. The JSON is built in order: base item, then local
     * version, then install state, then preview files are saved using the row's preview count.
     */
    private JSONObject cursorToJson(Object item) {
        Cursor cursor = (Cursor) item;
        String code = cursor.getString(cursor.getColumnIndex("code"));

        JSONObject themeObj = ThemeDataTool.buildItemFromCursor(code, cursor);
        ThemeDataTool.fillLocalVersion(code, themeObj, cursor);
        ThemeDataTool.fillInstallState(code, themeObj, cursor);

        int previewCount = themeObj.optInt("preview_count");
        PreviewUtils.savePreviewFiles(themeObj, code, previewCount);

        return themeObj;
    }

    /**
     * The listener parses the response on its own thread and forwards themes, updates and progress
     * to the three callbacks, each of which may be null.
     */
    public void loadThemes(List themeIds, ThemeDataCallback2 callback, ThemeUpdateListener updateListener, ProgressCallback2 progressCallback) {
        ScreenLockApi.fetchThemesByCodes(themeIds,
                new BatchLoadListener(this, callback, updateListener, progressCallback));
    }
}
