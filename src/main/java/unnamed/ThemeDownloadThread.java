/*
 * Installs a theme that arrives as JSON, then fetches its online details. run checks the lowest
 * supported app version, stores the JSON in ThemeDataPool, builds theme data, saves preview files,
 * writes the theme file, inserts a provider row and broadcasts that data needs an update. With a
 * network connection it asks LocalThemeConverter to load online data, passing RankUpdateCallback,
 * DownloadResultCallback and AdapterUpdateCallback, two of which share one lock token. The early
 * returns and the catch block also notify observers of LocalThemesColumns.CONTENT_URI.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ThemeDownloadThread extends Thread {

    final ScreenLockInfoStub stub;
    final String themeCode;
    final String themeJson;
    ThemeDownloadThread(ScreenLockInfoStub stub, String code, String json) {
        this.stub = stub;
        themeCode = code;
        themeJson =json;
    }

    @Override
    public void run() {
        // A missing code or JSON ends the run with only a change notification, so observers still
        // get a refresh.
        if (StringUtils.isEmpty(themeCode) || StringUtils.isEmpty(themeJson)) {
            RRLSApplication.getAppContext().getContentResolver().notifyChange(LocalThemesColumns.CONTENT_URI, null);
            return;
        }
        try {
            JSONObject jObj = new JSONObject(themeJson);
            // A string that parses never yields null here; an invalid string throws and goes to
            // the catch block.
            if (jObj != null) {
                String version = jObj.optString("app_lowest_version");
                // A theme whose app_lowest_version fails isSupportedVersion is dropped before
                // anything is stored.
                boolean valid = ThemeDataTool.isSupportedVersion(version);
                if (!valid) {
                    Log.w("checkversion", "sw version is too low");
                    RRLSApplication.getAppContext().getContentResolver().notifyChange(LocalThemesColumns.CONTENT_URI, null);
                    return;
                }
            }

            // The preview count is taken first and written into the data as preview_count before
            // savePreviewFiles uses it.
            int previewCount = ImageFileUtils.countPreviews(themeCode);
            ThemeDataPool.putItem(themeCode, jObj);
            // Action code 0 here versus 1 in ThemeUpdateThread; a null result skips all storing
            // and sends no notification.
            JSONObject data = ThemeDataTool.applyActionResult(0, jObj);
            if (data != null) {
                try {
                    data.put("preview_count", previewCount);
                    int saveResult = PreviewUtils.savePreviewFiles(data, themeCode, previewCount);
                    // A -1 result from saving previews ends the run before the theme file or row
                    // is written; a JSONException from put is only printed and the install
                    // continues.
                    if (saveResult == -1) {
                        RRLSApplication.getAppContext().getContentResolver().notifyChange(LocalThemesColumns.CONTENT_URI, null);
                        return;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                ThemeStore.writeThemeFile(themeCode, data);
                ContentValues values = (ContentValues) LocalThemeConverter.getInstance().convert(data);
                stub.service.getApplicationContext().getContentResolver()
                        .insert(LocalThemesColumns.CONTENT_URI, values);
                ThemeDataCursor cursor = ThemeDataIteratorFactory.get("local_theme_data");
                // The new code is added to the in-memory local list, with argument 1, only if that
                // list exists and already holds the default theme.
                if (cursor != null && cursor.getItemByCode(UpgradeConfig.defaultThemeId) != null) {
                    cursor.insertItem(themeCode, 1);
                }
                // Conflict checking runs only while ThemeApplier.canApply is set.
                if (ThemeApplier.canApply) {
                    ThemeApplier.checkConflicts(stub.service.getApplicationContext());
                }
                Intent intent = new Intent("com.qihoo360.launcher.screenlock.intent.action.data_need_update");
                RRLSApplication.getAppContext().sendBroadcast(intent);
                RRLSApplication.getAppContext().getContentResolver().notifyChange(LocalThemesColumns.CONTENT_URI, null);                // 通知数据变化
                // 有网络时再加载主题的在线信息
                if (SystemInfoMonitor.getConnectedNetworkScore() > 0) {

                    // One lock token is fetched and given to both data callbacks, so their
                    // ThemeDataPool updates carry the same token; the load covers this single
                    // code.
                    Object downloadObject = ThemeDataPool.getLockToken();
                    List<String> codes = new ArrayList<String>();
                    codes.add(themeCode);
                    LocalThemeConverter.getInstance().loadThemes(codes,
                            new RankUpdateCallback(this, downloadObject),
                            new DownloadResultCallback(this, downloadObject),
                            new AdapterUpdateCallback(this));
                }
            }
        } catch (Exception e) {
            // Any failure, bad JSON included, is logged and still notifies observers.
            DebugLog.error("Launcher.ScreenLock.ScreenLockInfoService", "ScreenLockRemoteService.download() in aidl failure");
            RRLSApplication.getAppContext().getContentResolver().notifyChange(LocalThemesColumns.CONTENT_URI, null);                // 通知数据变化
            e.printStackTrace();
        }
    }
}
