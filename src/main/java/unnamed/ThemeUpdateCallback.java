/*
 * Watches the update download of one theme and completes the update. The constructor takes a
 * snapshot of the theme's pooled JSON and the app context. Status -2 shows a start toast; status
 * -1 removes the download, restores the saved theme and shows a failure toast; status -100 removes
 * the download and runs a ThemeUpdateTask whose ThemeUpdateCompletion calls saveUpdate. saveUpdate
 * flags installed themes, records the preview count, writes the theme file and database row, and
 * sends broadcasts.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;

import org.json.JSONException;
import org.json.JSONObject;

class ThemeUpdateCallback implements DownloadListener {

    final ThemeDownloader downloader;
    String themeCode;
    String themeName;

    private JSONObject themeJson;
    Context context;

    public ThemeUpdateCallback(ThemeDownloader downloader, String themeId, String themeName) {
        this.downloader = downloader;
        this.themeCode = themeId;
        this.themeName = themeName;
        // This snapshot is used by saveUpdate when no pending item exists.
        themeJson = ThemeDataPool.getItem(themeCode);
        context = RRLSApplication.getAppContext();
    }

    @Override
    public void onProgress(String url, String fileName, long progress, long totalSize, int status) {
        // Only -2, -1 and -100 are acted on; every other status is ignored here.
        if (status == -2) {
            Toast.makeText(context, themeName
                            + context.getString(R.string.toast_update_start),
                    Toast.LENGTH_SHORT).show();
        } else {
            if (status == -1) {
                DownloadManager.getInstance().remove(url);
                ThemeStore.restoreTheme(themeCode);
                Toast.makeText(context, themeName
                                + context.getString(R.string.toast_update_failed),
                        Toast.LENGTH_SHORT).show();
            } else if (status == -100) {
                DownloadManager.getInstance().remove(url);

                ThemeUpdateTask task = new ThemeUpdateTask(downloader, new ThemeUpdateCompletion(this));
                task.execute();
            }
        }
    }

    /**
     * Returns true only when applyActionResult yields a non-null item; in that case every step
     * below runs and the broadcasts go out.
     */
    final boolean saveUpdate(int fileCount) {
        boolean updated = false;
        JSONObject item = ThemeDataPool.getPending(themeCode);
        // Under the class lock, a missing pending item is replaced by the snapshot, which is also
        // put into the pool.
        synchronized (ThemeDataPool.class) {
            if (item == null) {
                item = themeJson;
                ThemeDataPool.putItem(themeCode, item);
            }
        }

        item = ThemeDataTool.applyActionResult(1, item);
        if (item != null) {
            Object obj = ThemeDataTool.getThemeItem(themeCode);

            boolean needInstall = false;
            if (obj != null) {
                // An installed theme gets theme_need_installed 1, under the cached item's lock
                // when one exists; this sets needInstall for the broadcast below.
                synchronized (obj) {
                    if (item.optInt("theme_installed") == 1) {
                        try {
                            item.put("theme_need_installed", 1);
                            needInstall = true;
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else {
                if (item.optInt("theme_installed") == 1) {
                    try {
                        item.put("theme_need_installed", 1);
                        needInstall = true;
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            try {
                // fileCount is the number of preview images counted after the temporary and cached
                // files are deleted.
                item.put("preview_count", fileCount);
                PreviewUtils.savePreviewFiles(item, themeCode, fileCount);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            ThemeStore.writeThemeFile(themeCode, item);

            // The local converter turns the item into columns, so theme_need_installed 1 is stored
            // as theme_need_reinstalled 1; the row is matched by code.
            ContentValues cv = (ContentValues) LocalThemeConverter.getInstance().convert(item);
            context.getContentResolver().update(LocalThemesColumns.CONTENT_URI, cv,
                    "code=?", new String[]{themeCode});

            // The pending entry is taken only after the file and the row are written.
            ThemeDataPool.takePending(themeCode);

            // The install broadcast goes out only for installed themes; the success and
            // data_need_update broadcasts follow on every successful save.
            if (needInstall) {
                Intent intent = new Intent("com.qihoo360.launcher.screenlock.intent.action.install_theme");
                intent.putExtra("theme_data", themeCode);
                intent.putExtra("theme_update", 1);
                context.sendBroadcast(intent);
            }

            Intent intent = new Intent("com.qihoo360.launcher.screenlock.intent.action.download_theme_success");
            intent.putExtra("theme_data", themeCode);
            context.sendBroadcast(intent);

            Intent intent2 = new Intent("com.qihoo360.launcher.screenlock.intent.action.data_need_update");
            context.sendBroadcast(intent2);
            updated = true;
        }
        return updated;
    }


}
