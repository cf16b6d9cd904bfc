/*
 * Refreshes an existing local theme from new JSON on a background thread started by
 * ScreenLockInfoStub.setExtra. It follows ThemeDownloadThread's storing steps with action code 1
 * and no version check. It updates the row whose code matches instead of inserting one, and
 * fetches no online data.
 */
package unnamed;

import android.content.ContentValues;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import org.json.JSONException;
import org.json.JSONObject;

class ThemeUpdateThread extends Thread {

    final ScreenLockInfoStub stub;
    final String themeCode;
    final String themeJson;

    ThemeUpdateThread(ScreenLockInfoStub stub, String code, String json) {
        super();
        this.stub = stub;
        themeCode = code;
        themeJson = json;
    }

    @Override
    public void run() {
        // A missing code or JSON only notifies observers and ends the run.
        if (StringUtils.isEmpty(themeCode) || StringUtils.isEmpty(themeJson)) {
            RRLSApplication.getAppContext().getContentResolver().notifyChange(LocalThemesColumns.CONTENT_URI, null);
            return;
        }
        try {
            // No app_lowest_version check is made here; a JSON parse failure goes to the catch
            // block, which notifies observers.
            int previewCount = ImageFileUtils.countPreviews(themeCode);
            JSONObject themeObj = new JSONObject(themeJson);
            ThemeDataPool.putItem(themeCode, themeObj);
            JSONObject js = ThemeDataTool.applyActionResult(1, themeObj);
            if (js != null) {
                try {
                    js.put("preview_count", previewCount);
                    // A -1 result from saving previews stops the run before the file and row are
                    // touched.
                    int saveResult = PreviewUtils.savePreviewFiles(js, themeCode, previewCount);
                    if (saveResult == -1) {
                        RRLSApplication.getAppContext().getContentResolver().notifyChange(LocalThemesColumns.CONTENT_URI, null);
                        return;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                ThemeStore.writeThemeFile(themeCode, js);
                ContentValues values = (ContentValues) LocalThemeConverter.getInstance().convert(js);
                // This is an update, not an insert: if no row has this code, the provider is not
                // changed, although the theme file has already been written.
                stub.service.getApplicationContext().getContentResolver()
                        .update(LocalThemesColumns.CONTENT_URI, values, "code=?",
                                new String[] {
                                    themeCode
                                });
                RRLSApplication.getAppContext().getContentResolver().notifyChange(LocalThemesColumns.CONTENT_URI, null);// 通知数据变化
            }
        } catch (Exception e) {
            DebugLog.error("Launcher.ScreenLock.ScreenLockInfoService",
                    "ScreenLockRemoteService.download() in aidl failure");
            RRLSApplication.getAppContext().getContentResolver().notifyChange(LocalThemesColumns.CONTENT_URI, null);// 通知数据变化
            e.printStackTrace();
        }
    }

}
