/*
 * Background thread that registers a freshly downloaded theme from its code and JSON description.
 * It counts the theme's previews, stores the JSON in ThemeDataPool under a lock token, writes it
 * to a theme file and to the local themes provider, and broadcasts that the data needs updating.
 * When a network is connected, it also asks LocalThemeConverter to load the theme, with callbacks
 * that reuse the same token. On empty input or any exception, it only notifies observers of the
 * local themes URI.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.LockBootReceiver;
import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadedThemeInstallThread extends Thread {

    final String code;
    final String json;
    final LockBootReceiver receiver;

    public DownloadedThemeInstallThread(LockBootReceiver receiver, String code, String json) {
        this.receiver = receiver;
        this.code = code;
        this.json = json;
    }

    @Override
    public void run() {
        // If either value is empty, all work is skipped, but observers are still notified.
        if (!StringUtils.isEmpty(code) && !StringUtils.isEmpty(json)) {
            try {
                int previewCount = ImageFileUtils.countPreviews(code);
                JSONObject baseJsonObject = new JSONObject(json);
                // applyActionResult may return null; the pool entry is still written with that
                // value, but all the storing inside the null check is skipped.
                baseJsonObject = ThemeDataTool.applyActionResult(0, baseJsonObject);

                List<String> codes = new ArrayList<String>();
                codes.add(code);

                // The same token goes to RankUpdateCallback2 and DownloadedThemeUpdateListener, so
                // their later pool updates use it too.
                Object token = ThemeDataPool.getLockToken();

                ThemeDataPool.putItemWithToken(code, baseJsonObject, token);
                if (baseJsonObject != null) {
                    try {
                        // A JSON failure here is only printed; the theme file and the provider row
                        // are still written.
                        baseJsonObject.put("preview_count", previewCount);
                        PreviewUtils.savePreviewFiles(baseJsonObject, code, previewCount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ThemeStore.writeThemeFile(code, baseJsonObject);

                    ContentValues values = (ContentValues) LocalThemeConverter.getInstance().convert(baseJsonObject);
                    RRLSApplication.getAppContext().getContentResolver()
                            .insert(LocalThemesColumns.CONTENT_URI, values);

                    ThemeDataCursor localCursor = ThemeDataIteratorFactory
                            .get("local_theme_data");
                    // The new theme goes into the local theme cursor only when that cursor exists
                    // and already holds the default theme id.
                    if (localCursor != null && localCursor.getItemByCode(UpgradeConfig.defaultThemeId) != null) {
                        localCursor.insertItem(code, 1);
                    }

                    Intent intent = new Intent("com.qihoo360.launcher.screenlock.intent.action.data_need_update");
                    RRLSApplication.getAppContext().sendBroadcast(intent);
                }
                // The remote load starts only when SystemInfoMonitor reports a positive network
                // score.
                if (SystemInfoMonitor.getConnectedNetworkScore() > 0) {
                    LocalThemeConverter.getInstance().loadThemes(codes,
                            new RankUpdateCallback2(this,token), new DownloadedThemeUpdateListener(this, token),
                            new ProgressCallback(this));
                }
            } catch (Exception e) {
                // Any exception, including one from the JSON parse or the provider insert, ends
                // the work; observers of the local themes URI are then notified, as in the
                // empty-input case.
                DebugLog.error("TAG", "ScreenLockRemoteService.download() in aidl failure");
                RRLSApplication.getAppContext().getContentResolver()
                            .notifyChange(LocalThemesColumns.CONTENT_URI, null);
                e.printStackTrace();
            }
        } else {
            RRLSApplication.getAppContext().getContentResolver()
                .notifyChange(LocalThemesColumns.CONTENT_URI, null);
        }
    }

}
