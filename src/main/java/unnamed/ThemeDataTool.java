/*
 * Static helpers that build, merge and annotate theme JSONObject records held in ThemeDataPool.
 * Records are created from local database cursors or merged from remote list data. Local version,
 * preview names and install state are then read from the local themes content provider and written
 * into the same object. applyActionResult updates records after an action, using compareVersions
 * to set theme_update, and resetThemeData tears down the pool, the cursor registry and both
 * converters together.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ThemeDataTool {

    public static String logTag = "ThemeDataTool";

    public static Object getThemeItem(String code) {
        return ThemeDataPool.getItem(code);
    }

    /**
     * Compares dot-separated numeric segments up to the shorter length. It returns 1 when the
     * remote version is newer, -1 when the local one is newer and 0 otherwise. Example: "1.2.3"
     * against "1.3" stops at segment two with 2 < 3 and gives 1, while "1.2" against "1.2.1" gives
     * 0 because the extra segment is never compared.
     */
    public static int compareVersions(String localVersion, String remoteVersion) {
        int r = 0;
        String[] arr1 = localVersion.split("[.]");
        String[] arr2 = remoteVersion.split("[.]");
        int count = arr1.length < arr2.length ? arr1.length : arr2.length;
        for (int i = 0; i < count; i++) {
            int num1 = 0;
            int num2 = 0;
            boolean ok = false;
            try {
                num2 = Integer.parseInt(arr2[i]);
                num1 = Integer.parseInt(arr1[i]);
                ok = true;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // A segment that is not a whole number ends the loop, so the result stays 0 when no
            // earlier segment differed, as with "1.a" against "1.b".
            if (ok) {
                if (num1 < num2) {
                    r = 1;
                    break;
                } else if (num1 > num2) {
                    r = -1;
                    break;
                }
            } else {
                break;
            }
        }
        return r;
    }

    /**
     * Returns whether the app's version code is at least the theme's required minimum. Example: a
     * required "120" with app version code 118 gives false.
     */
    public static boolean isSupportedVersion(String version) {
        boolean r = false;
        // The equals check runs first, so a null version reaches the second test without throwing.
        if ("".equals(version) || version == null) {
            DebugLog.error("zzz", "2 supportAppLowestVersion = " + version);
            version = "0";// 当无法取得支持的版本时就默认为0
        }
        int appVersion = RRLSApplication.getVersionCode();
        int needVersion = 0;
        try {
            // An unparsable value keeps needVersion at 0, so the theme is treated as supported.
            needVersion = Integer.parseInt(version);
        } catch (Exception e) {
            Log.w("ThemeDataTool", "theme app lowest version format not supported");
        }
        if (needVersion <= appVersion) {
            r = true;
        }
        return r;
    }

    /**
     * 根据Cursor创建一个JSONObject，数据池中已存在时直接返回数据池中的数据。
     */
    public static JSONObject buildItemFromCursor(String code, Cursor c) {
        // A pooled record wins and the cursor is not read at all. A new record is not put into the
        // pool, and the cursor must already sit on a row.
        JSONObject item = ThemeDataPool.getItem(code);
        if (item == null) {
            item = new JSONObject();
            try {
                item.put("code", code);
                item.put("name", c.getString(c.getColumnIndex("name")));
                item.put("versionName", c.getString(c.getColumnIndex("versionName")));
                item.put("updateTime", c.getString(c.getColumnIndex("updateTime")));
                item.put("rank", c.getString(c.getColumnIndex("rank")));
                item.put("userRank", c.getString(c.getColumnIndex("userRank")));
                item.put("size", c.getString(c.getColumnIndex("size")));
                item.put("downloads", c.getString(c.getColumnIndex("downloads")));
                item.put("app_lowest_version", c.getString(c.getColumnIndex("app_lowest_version")));
                item.put("resolution", c.getString(c.getColumnIndex("resolution")));
                item.put("author", c.getString(c.getColumnIndex("author")));
                item.put("summary", c.getString(c.getColumnIndex("summary")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    /**
     * 对读取到的数据与主题池中的数据进行判断，如果主题池中的存在，则将网络读取的JSONObject的部份数据赋予主题池中的数据。
     */
    public static JSONObject updateItemIfCached(String code, JSONObject jsonObject) {
        JSONObject item = ThemeDataPool.getItem(code);
        if (item != null) {
            // The pooled object is returned in place of the incoming one, so callers end up
            // holding the shared record.
            jsonObject = mergeRemoteItem(code, jsonObject);
        }
        return jsonObject;
    }

    /**
     * 将新读到的数据和数据池中已有的数据进行合并。最终只会更新已有的数据。
     * 判定是否需要更新的标准就是“ 数据是否位于数据池中 ”
     *
     * @return 成功为数据池中现存数据的JSONObject, 失败为null.
     */
    public static JSONObject mergeRemoteItem(String code, JSONObject listItem) {
        // Overwrites the listed fields of the pooled record in place; a field missing from
        // listItem becomes an empty string because optString returns "" for absent keys.
        JSONObject object = null;
        JSONObject localData = ThemeDataPool.getItem(code);
        if (localData != null) {
            object = localData;
            try {
                object.put("file", listItem.optString("file"));
                object.put("downloads", listItem.optString("downloads"));
                object.put("rank", listItem.optString("rank"));
                object.put("userRank", listItem.optString("userRank"));
                object.put("size", listItem.optString("size"));
                object.put("author", listItem.optString("author"));
                object.put("summary", listItem.optString("summary"));
                object.put("versionName", listItem.optString("versionName"));
                object.put("updateTime", listItem.optString("updateTime"));
                object.put("checksum", listItem.optString("checksum"));

                // Type 1 reads the "previews" array, or previews1 to previews7 when there is no
                // array, and the loop writes them back as previews1, previews2 and so on. Keys
                // beyond the new count are left as they were. Example: a three-entry array sets
                // previews1 to previews3.
                ArrayList previews = PreviewUtils.getPreviewList(listItem, 1);
                int size = previews.size();
                for (int i = 0; i < size; i++) {
                    object.put("previews" + (i + 1), previews.get(i));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * 填充本地版本和安装状态信息。
     */
    public static JSONObject fillItemInfo(String code, JSONObject jsonObject) {
        Cursor c = null;
        boolean shouldCloseCursor = false;
        JSONObject local = ThemeDataPool.getItem(code);
        Context context = RRLSApplication.getAppContext();
        // The full-row query runs only for codes not in the pool. For pooled codes c stays null,
        // and each fill method below runs its own narrower query.
        if (local == null) {
            // 从ContentProvider中取得数据
            c = context.getContentResolver().query(LocalThemesColumns.CONTENT_URI,
                    null, "code=?", new String[]{code}, null);
            if (c != null) {
                c.moveToFirst();
                shouldCloseCursor = true;
            }
        }
        // Both fill methods share this cursor and leave it open because they did not open it; it
        // is closed once here after both have read it.
        fillLocalVersion(code, jsonObject, c);
        fillInstallState(code, jsonObject, c);
        if (shouldCloseCursor) {
            c.close();
        }
        return jsonObject;
    }

    public static JSONObject fillLocalVersion(String code, JSONObject jsonObject, Cursor c) {
        boolean shouldCloseCursor = false;
        Context context = RRLSApplication.getAppContext();
        try {
            // A cursor passed in must already be positioned on the theme's row; only a cursor
            // opened here is closed in finally.
            if (c == null) {

                c = context.getContentResolver().query(LocalThemesColumns.CONTENT_URI, new String[]{
                        "code",
                        "versionName",
                        "updateTime",
                        "preview_count"

                }, "code=?", new String[]{code}, null);


                if (c != null) {
                    c.moveToFirst();
                    shouldCloseCursor = true;
                }
            }
            if (c != null && c.getCount() > 0) {
                jsonObject.put("theme_local_version", c.getString(c.getColumnIndex("versionName")));
                jsonObject.put("update_local_time", c.getString(c.getColumnIndex("updateTime")));
                int count = c.getInt(c.getColumnIndex("preview_count"));
                jsonObject.put("preview_count", count);
                // Writes preview_lockscreen_1 to preview_lockscreen_N with the local preview
                // names, where N is the stored preview_count.
                PreviewUtils.savePreviewUrls(jsonObject, code, count);
            } else {
                // No row means not installed: a localized label, -1 for the time and 0 previews.
                jsonObject.put("theme_local_version", context.getString(R.string.theme_not_installed));
                jsonObject.put("update_local_time", -1);
                jsonObject.put("preview_count", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (shouldCloseCursor) {
                c.close();
            }
        }
        return jsonObject;
    }

    public static JSONObject fillInstallState(String code, JSONObject jsonObject, Cursor c) {
        boolean shouldCloseCursor = false;
        Context context = RRLSApplication.getAppContext();
        try {
            // 获取安装信息。
            if (c == null) {
                c = context.getContentResolver().query(LocalThemesColumns.CONTENT_URI, new String[]{
                        "code",
                        "theme_debug",
                        "theme_last_modify_time",
                        "versionName",
                        "theme_installed",
                        "theme_need_reinstalled"
                }, "code=?", new String[]{code}, null);
                if (c != null) {
                    c.moveToFirst();
                    shouldCloseCursor = true;
                }
            }
            // 根据数据判定是否需要更新，with是否已安装。
            if (c != null && c.getCount() > 0) {
                // 添加调试信息
                int fieldTmpDebug = c.getInt(c.getColumnIndex("theme_debug"));
                jsonObject.put("debug", fieldTmpDebug);
                jsonObject.put("theme_debug_last_modify_time", c.getInt(c.getColumnIndex("theme_last_modify_time")));
                String localVersionName = c.getString(c.getColumnIndex("versionName"));
                String localTmpVersionName = jsonObject.optString("versionName");
                // theme_update is 1 only for a non-debug row (theme_debug == -1) whose stored
                // version is older than the record's versionName. For example, stored "1.0"
                // against "1.1" gives 1; anything else gives 2.
                if (fieldTmpDebug == -1 && compareVersions(localVersionName, localTmpVersionName) == 1) {
                    jsonObject.put("theme_update", 1);
                } else {
                    jsonObject.put("theme_update", 2);
                }

                int installed = c.getInt(c.getColumnIndex("theme_installed"));
                jsonObject.put("theme_installed", installed);
                // Marking the installed theme as the pool's current code lets later actions find
                // and unmark it.
                if (installed == 1) {
                    ThemeDataPool.setCurrentCode(code);
                }
                int reinstalled = c.getInt(c.getColumnIndex("theme_need_reinstalled"));
                jsonObject.put("theme_need_installed", reinstalled);
            } else {
                // A code with no local row gets -1 in all five fields.
                jsonObject.put("theme_update", -1);
                jsonObject.put("theme_installed", -1);
                jsonObject.put("theme_need_installed", -1);
                jsonObject.put("debug", -1);
                jsonObject.put("theme_debug_last_modify_time", -1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (shouldCloseCursor) {
                c.close();
            }
        }
        return jsonObject;
    }

    /**
     * 根据操作的结果更新主题数据。
     */
    public static JSONObject applyActionResult(int action, JSONObject result) {
        // Mutates and returns the given record, or the pooled record for action 4 when one exists;
        // a null input, or an unknown action, returns the input unchanged.
        JSONObject returnItem = result;

        if (returnItem == null) {
            returnItem = null;
        } else {

            String code;
            switch (action) {
                // Actions 0 to 2 set theme_update to 2, 2 and -1 respectively and count a
                // download; action 0 also marks the theme not installed.
                case 0:
                    try {
                        returnItem.put("theme_update", 2);
                        returnItem.put("theme_installed", -1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    incrementDownloads(returnItem);
                    break;
                case 1:
                    try {
                        returnItem.put("theme_update", 2);
                        incrementDownloads(returnItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        returnItem.put("theme_update", -1);
                        incrementDownloads(returnItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    // Action 3 moves the installed mark: the previous current record, if pooled,
                    // gets -1, and this one gets 1 and becomes the current code.
                    code = returnItem.optString("code");
                    try {
                        JSONObject currentItemInfo = ThemeDataPool.getItem(ThemeDataPool.getCurrentCode());
                        if (currentItemInfo != null) {
                            currentItemInfo.put("theme_installed", -1);
                        }
                        returnItem.put("theme_installed", 1);
                        ThemeDataPool.setCurrentCode(code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    code = returnItem.optString("code");
                    try {
                        // Action 4 copies the new local version and time into the pooled record
                        // and continues with that record. It then sets theme_update by comparing
                        // the local version with versionName; a JSONException returns null.
                        JSONObject realItem = ThemeDataPool.getItem(code);
                        if (realItem != null) {
                            realItem.put("theme_local_version", returnItem.optString("theme_local_version"));
                            realItem.put("update_local_time", returnItem.optString("update_local_time"));
                            realItem.put("theme_need_installed", -1);
                            returnItem = realItem;
                        }
                        String localTmpversion = returnItem.optString("theme_local_version");
                        String versionName = returnItem.optString("versionName");
                        int compareResult = compareVersions(localTmpversion, versionName);
                        if (compareResult == 1) {
                            returnItem.put("theme_update", 1);
                        } else {
                            returnItem.put("theme_update", 2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        returnItem = null;
                    }
                    break;
                default:
                    // 操作无效
                    break;
            }
        }
        return returnItem;
    }

    private static void incrementDownloads(JSONObject returnItem) {
        // Skipped for debug records. Example: downloads "41" becomes the integer 42, and the local
        // version and time are set to the remote versionName and updateTime. A missing or
        // non-numeric count throws before any put, so nothing changes.
        if (returnItem.optInt("debug") != 1) {
            try {
                int downloads = Integer.parseInt(returnItem.optString("downloads"));
                downloads++;
                returnItem.put("downloads", downloads);
                returnItem.put("theme_local_version", returnItem.optString("versionName"));
                returnItem.put("update_local_time", returnItem.optString("updateTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Afterwards the pool and cursor registry have no instance, so their static calls return null
     * or do nothing until getInstance runs again.
     */
    public static void resetThemeData() {
        ThemeDataPool.release();
        ThemeDataIteratorFactory.destroy();
        LocalThemeConverter.getInstance().release();
        ThemeJsonConverter.getInstance().release();
    }

    public static boolean hasCategories(Context context) {
        boolean hasCategories = false;
        // True only when the settings file exists and its parsed config holds at least one
        // category element.
        if (LockerFiles.getThemeSettingFile().exists()) {
            Element data = ThemeConfigManager.getInstance(context.getApplicationContext()).getThemeConfig();
            if (data != null) {
                NodeList nl = data.getElementsByTagName("category");
                if (nl != null && nl.getLength() > 0) {
                    hasCategories = true;
                }
            }
        }
        return hasCategories;
    }
}
