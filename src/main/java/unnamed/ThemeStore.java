/*
 * Manages theme files on storage and their rows in the local themes table. Theme descriptions are
 * JSON kept in .data files that describe .rtz packages. saveTheme and restoreTheme move a package
 * and its description to and from backup names. The delete methods remove data, backup, wallpaper
 * and preview files. syncInstalledThemes scans data files and inserts or updates rows built by
 * buildThemeValues, while initDefaultTheme and insertBuiltInThemes seed the default and built-in
 * themes. All methods are static.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 主题存储工具类，可完成以下功能：
 * <ul>
 * <li>存储主题到本地</li>
 * <li>删除主题</li>
 * <li>从rom中初始化本地主题</li>
 * </ul>
 */
public class ThemeStore {

    /**
     * 备份rtz文件，并把主题信息写到备份data文件
     * @param key 此主题的唯一key
     * @param value 此主题的desc
     */
    public static void saveTheme(String key, Object value) {
        File file = LockerFiles.getRtzFile(key);
        // When no rtz file exists under this key, nothing is backed up and no description is
        // written.
        if (file.exists()) {
            // Back up rtz file
            file.renameTo(LockerFiles.getBackupRtzFile(key));
            try {
                // Leaves an empty file under the original rtz name once the old file has moved to
                // the backup name.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Save desc data file
            FileUtils.writeBytes(LockerFiles.getBackupDataFile(key), value.toString().getBytes());
        }
    }

    /**
     * Writes value.toString(), which for a JSONObject is its JSON text, to the theme's live data
     * file; readThemeFile and readVersionName read it back.
     */
    public static void writeThemeFile(String key, Object value) {
        FileUtils.writeBytes(LockerFiles.getDataFile(key), value.toString().getBytes());
    }

    /**
     * 读取对应的主题信息
     *
     * @param file  主题data文件
     * @return 返回json数据
     */
    public static Object readThemeFile(File file) {
        JSONObject result = null;

        if (file != null) {
            byte[] data;
            try {
                data = FileUtils.readBytes(new FileInputStream(file));
                // Reads the whole file and parses its first JSON value. A missing file or invalid
                // JSON is printed and yields null, and a top-level value that is not an object
                // throws ClassCastException.
                result = (JSONObject) new JSONTokener(new String(data)).nextValue();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Same parsing as readThemeFile, for a stream the caller already opened; a null stream or
     * invalid JSON returns null.
     */
    public static Object readThemeStream(InputStream stream) {
        JSONObject result = null;

        if (stream != null) {
            byte[] data;
            try {
                data = FileUtils.readBytes(stream);
                result = (JSONObject) new JSONTokener(new String(data)).nextValue();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Removes only the live data file; the rtz package stays in place.
     */
    public static void deleteTheme(String key) {
        // 删除data文件
        File file = LockerFiles.getDataFile(key);
        if (file != null)
            file.delete();
    }

    /**
     * Removes the backup rtz and backup data file that saveTheme wrote.
     */
    public static void deleteThemeFiles(String key) {
        // 删除rtz文件
        File file = LockerFiles.getBackupRtzFile(key);
        if (file.exists()) {
            file.delete();
        }

        // 删除data文件
        file = LockerFiles.getBackupDataFile(key);
        if (file != null)
            file.delete();
    }

    /**
     * Reverses saveTheme. It renames the backup rtz to the live name and parses the backup data
     * file. It then renames that file to the live data name and returns the parsed JSON, which is
     * null on parse failure. When no backup rtz exists it changes nothing and returns null.
     */
    public static Object restoreTheme(String key) {
        File file = LockerFiles.getBackupRtzFile(key);
        if (file.exists()) {
            file.renameTo(LockerFiles.getRtzFile(key));

            file = LockerFiles.getBackupDataFile(key);
            if (file != null) {
                JSONObject result = null;
                byte[] data;
                try {
                    data = FileUtils.readBytes(new FileInputStream(file));
                    result = (JSONObject) new JSONTokener(new String(data)).nextValue();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The data file is moved even when parsing failed, so the live name gets the
                // backed-up text either way.
                file.renameTo(LockerFiles.getDataFile(key));
                return result;
            }
        }

        return null;
    }

    /**
     * Deletes each file in the wallpapers directory whose name starts with the theme's
     * default-wallpaper prefix. A directory that listFiles cannot read gives null and ends the
     * call.
     */
    public static void deleteCachedFiles(String code) {
        File[] files = LockerFiles.getWallpapersDir().listFiles();
        if (files == null) {
            return;
        }
        File deleteFile;
        String prefix = LockerFiles.getDefaultWallpaperPrefix(code);
        for (File file : files) {
            if (file.getName().startsWith(prefix)) {
                deleteFile = file;
                deleteFile.delete();
            }
        }
    }

    /**
     * Same prefix deletion in the previews download directory, using the lock-preview prefix for
     * the code.
     */
    public static void deleteTempFiles(String code) {
        File tempDir = LockerFiles.getPreviewsDownloadDir();
        File[] files = tempDir.listFiles();
        if (files == null) {
            return;
        }
        File deleteFile;
        String prefix = LockerFiles.getLockPreviewPrefix(code);
        for (File file : files) {
            if (file.getName().startsWith(prefix)) {
                deleteFile = file;
                deleteFile.delete();
            }
        }
    }

    /**
     * 扫描data文件夹
     *
     * @param initType true 时覆盖已有记录，false 时只插入缺少的记录
     */
    public static void syncInstalledThemes(boolean initType) {
        // Each .data file in the download directory is parsed. A file is skipped when it fails to
        // parse, needs a newer app version than the supported range, or has no rtz package under
        // its code.
        File dataDir = LockerFiles.getDownloadDir();
        File[] files = dataDir.listFiles(new DataFileFilter());
        if (files == null)
            return;

        for (File file : files) {
            long lastModifyTime = file.lastModified();
            JSONObject json = (JSONObject) ThemeStore.readThemeFile(file);
            if (json == null)
                continue;

            try {
                // The file's modification time is stored in the JSON so buildThemeValues writes it
                // to theme_last_modify_time.
                json.put("theme_debug_last_modify_time", lastModifyTime);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            String key = json.optString("code");
            String lowestVersion = json.optString("app_lowest_version");
            DebugLog.error("zzz", "ThemeFileHelper call canUseInCurRRLS() theme = " + json.optString("name"));
            if (key == null || !ThemeDataTool.isSupportedVersion(lowestVersion))
                continue;

            File rtzFile = LockerFiles.getRtzFile(key);
            if (!rtzFile.exists())
                continue;

            ContentValues cv = ThemeStore.buildThemeValues(json);
            ContentResolver cr = RRLSApplication.getAppContext().getContentResolver();
            // Insert-only mode adds a row only when none has this code, treating a null cursor as
            // no row. Overwrite mode updates by code and inserts when no row matched.
            if (!initType) {
                Cursor cursor = cr.query(LocalThemesColumns.CONTENT_URI, new String[]{"code"}, "code=?", new String[]{key}, null);
                if (cursor == null) {
                    cr.insert(LocalThemesColumns.CONTENT_URI, cv);
                } else {
                    if (cursor.getCount() == 0) {
                        cr.insert(LocalThemesColumns.CONTENT_URI, cv);
                    }
                    cursor.close();
                }
            } else {
                int cols = cr.update(LocalThemesColumns.CONTENT_URI, cv, "code=?", new String[]{key});
                if (cols == 0) {
                    cr.insert(LocalThemesColumns.CONTENT_URI, cv);
                }
            }
        }
    }

    /**
     * Maps JSON fields to table columns; optString turns missing text fields into empty strings.
     * Example: {"code":"a","debug":1} gives theme_debug 1 and theme_last_modify_time -1, because
     * the absent modify time reads as 0.
     */
    public static ContentValues buildThemeValues(Object object) {
        JSONObject json = (JSONObject) object;
        ContentValues cv = new ContentValues();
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
        // A preview_count of 0 or missing falls back to counting the previews named in the JSON.
        int count = json.optInt("preview_count");
        if (count == 0) {
            count = PreviewUtils.countPreviews(json, 1);
        }
        cv.put("preview_count", count);
        // theme_installed is always -1 for rows built here, and zero debug or modify-time values
        // are stored as -1 below.
        cv.put("theme_installed", -1);
        int isDebug = json.optInt("debug");
        cv.put("theme_debug", isDebug == 0 ? -1 : isDebug);
        long lastModifyTime = json.optLong("theme_debug_last_modify_time");
        cv.put("theme_last_modify_time", lastModifyTime == 0 ? -1
                : lastModifyTime);

        return cv;
    }

    /**
     * A null cursor counts the same as zero rows. In that case it also sets the flag asking for
     * themes to be loaded from the SD card before returning true.
     */
    public static boolean isThemeDatabaseEmpty() {
        Context context = RRLSApplication.getAppContext();
        ContentResolver cr = context.getContentResolver();
        String[] columns = new String[]{"code"};
        Cursor cursor = cr.query(LocalThemesColumns.CONTENT_URI, columns, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            AppSettings.getInstance(RRLSApplication.getAppContext()).setNeedLoadThemeFromSdcard(true);
            return true;
        }

        cursor.close();
        return false;
    }

    /**
     * Registers the bundled default theme, then syncs data files from a mounted SD card in
     * insert-only mode, clearing the load-from-SD flag. Next it reinstalls the current lock-screen
     * theme from its rtz if the rtz exists, its data file parses and its minimum version is
     * supported.
     */
    public static void initDefaultTheme() {
        Context context = RRLSApplication.getAppContext();

        // 内置默认的主题入库
        ThemeInstaller.installLocalTheme(context, UpgradeConfig.defaultThemeId, UpgradeConfig.defaultThemePackage);

        if (SystemInfoMonitor.isSdCardMounted()) {
            AppSettings.getInstance(RRLSApplication.getAppContext()).setNeedLoadThemeFromSdcard(false);
            ThemeStore.syncInstalledThemes(false);
        }

        // 升级安装当前主题
        String key = AppSettings.getInstance(context).getCurrentScreenlockKey();
        File dataFile = LockerFiles.getRtzFile(key);
        if (dataFile.exists()) {
            JSONObject json = (JSONObject) ThemeStore.readThemeFile(
                    LockerFiles.getDataFile(key));
            if (json != null) {
                String lowestVersion = json.optString("app_lowest_version");
                DebugLog.error("zzz", "ThemeFileHelper 2 call canUseInCurRRLS() theme = " + json.optString("name"));
                if (ThemeDataTool.isSupportedVersion(lowestVersion)) {
                    try {
                        InputStream inputStream = new FileInputStream(dataFile);
                        if (ThemeInstaller.installFromStream(inputStream, context, key)) {
                            return;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached whenever the current theme could not be installed above; the default theme file
        // is read as a resource through the class of the context.
        InputStream inputStream = context.getClass().getResourceAsStream(UpgradeConfig.defaultThemeFile);
        ThemeInstaller.installFromStream(inputStream, context, UpgradeConfig.defaultThemeId);
    }

    /**
     * For each built-in theme with a registered code and no existing row, it inserts a row, saves
     * the preview bitmap and puts a JSON description into ThemeDataPool under the pool's lock
     * token. Hidden themes get version 1.0.1 and theme_update 2. Others take versionName from
     * their data file, or 0.1 with modify time -2 when none can be read, and get theme_update 1.
     */
    public static void insertBuiltInThemes(ThemeDataList dataList, List themes) {
        for (ThemeInfo info : (List<ThemeInfo>) themes) {
            ContentResolver cr = RRLSApplication.getAppContext().getContentResolver();
            ScreenLockRegistry.getInstance();
            String code = ScreenLockRegistry.getIdOfTheme(info);
            // Ids up to 6 are visible; for example id 7 gives hidden true and skips reading the
            // data file.
            boolean hidden = info.getId() > 6;
            if (code != null) {
                String rtzName = ScreenLockRegistry.getDownloadUrl(code);
                String[] columns = new String[]{"code"};
                Cursor cursor = cr.query(LocalThemesColumns.CONTENT_URI, columns, "code=?", new String[]{code}, null);
                if (cursor.getCount() == 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("code", code);
                    cv.put("name", info.getName());
                    cv.put("size", info.getSize());
                    cv.put("author", info.getAuthor());

                    if (hidden) {
                        cv.put("versionName", "1.0.1");
                    } else {
                        String version = readVersionName(code);
                        if (version != null) {
                            cv.put("versionName", version);
                            File dataFile = LockerFiles.getDataFile(code);
                            long lastModify = dataFile.exists() ? dataFile.lastModified() : -1L;
                            cv.put("theme_last_modify_time", lastModify);
                        } else {
                            cv.put("versionName", "0.1");
                            cv.put("theme_last_modify_time", -2L);
                        }
                    }

                    cv.put("theme_debug", -1);
                    cv.put("preview_count", "1");
                    cv.put("preview_count", "1");
                    cr.insert(LocalThemesColumns.CONTENT_URI, cv);
                    if (dataList != null) {
                        dataList.addItem(code);
                    }

                    // The preview is saved as code plus "_preview_lockscreen_1" in the previews
                    // directory, and the JSON stores that name under preview_lockscreen_1.
                    String previewName = code + "_preview_lockscreen_1";
                    ScreenLockHelper.saveBitmapToFile(info.getPreview(), LockerFiles.getPreviewsDownloadDir(), previewName);
                    JSONObject json = new JSONObject();

                    try {
                        json.put("code", code);
                        json.put("name", info.getName());
                        json.put("versionName", "1.0.1");
                        json.put("size", info.getSize());
                        json.put("author", info.getAuthor());
                        json.put("preview_lockscreen_1", previewName);
                        json.put("preview_count", "1");
                        if (hidden) {
                            json.put("theme_update", 2);
                        } else {
                            json.put("theme_update", 1);
                        }

                        json.put("file", rtzName);
                        json.put("downloads", "100");
                    } catch (Exception e) {
                    }

                    Object token = ThemeDataPool.getLockToken();
                    ThemeDataTool.fillLocalVersion(code, json, null);
                    ThemeDataPool.putItemWithToken(code, json, token);
                }

                cursor.close();
            }
        }
    }

    /**
     * Returns the versionName from the theme's live data file. It returns null when the file is
     * missing, does not parse, or has no versionName key, in which case JSONException is caught.
     */
    private static String readVersionName(String key) {
        File dataFile = LockerFiles.getDataFile(key);
        if (dataFile.exists()) {
            JSONObject json = (JSONObject) ThemeStore.readThemeFile(dataFile);
            if (json == null)
                return null;

            try {
                return (String) json.get("versionName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

}
