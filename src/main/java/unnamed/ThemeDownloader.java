/*
 * Drives a theme update download and turns download states into handler messages that carry a
 * progress rate, display text and a clickable flag. prepare saves the theme data, starts
 * downloading the theme's .rtz file, posts an initial message and registers two listeners: a
 * forwarder that relays progress back here and a ThemeUpdateCallback that finishes the update.
 * execute reattaches a forwarder to a running download and reports its current state, and cancel
 * removes the listener registered with 1. The last handler passed in is kept and used for every
 * later message.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.notification.NotificationCenter;

import java.io.File;

import org.json.JSONObject;

public class ThemeDownloader extends ProgressTask {

    /**
     * Set by prepare, execute and cancel; while it is null, messages are built and dropped.
     */
    private TaskHandler handler;

    public ThemeDownloader(Context context) {
        super(context);
    }

    @Override
    public boolean isReady(Object... params) {
        // Ready when the download manager already runs the key in params[0] under the update_theme
        // tag.
        return DownloadManager.getInstance().isRunning(params[0].toString(), "update_theme");
    }

    @Override
    public void execute(TaskHandler handler, Object... params) {
        this.handler = handler;

        // Registered with 1, the same value cancel passes; the returned array holds current bytes,
        // total bytes and status at indices 0, 1 and 2.
        long[] result = DownloadManager.getInstance().addListener(
                params[0].toString(), new DownloadProgressForwarder(this), 1);
        int status = (int) result[2];

        sendProgressMessage(result[0], result[1], status, true);
    }

    @Override
    public void cancel(TaskHandler handler, Object... params) {
        this.handler = handler;

        DownloadManager.getInstance().removeListener(params[0].toString(), 1);
    }

    /**
     * Status maps to message code: -2 gives 4 (download_link_state text, rate 0), -3 gives 5 (rate
     * is the base progress), -1 gives 2 (preview_update text, clickable), -100 gives 1 (rate base
     * plus ratio * 100), and any other status gives 3 with a computed percent.
     */
    void sendProgressMessage(long progress, long totalSize, int status, boolean showAll) {
        Message msg = new Message();
        Bundle data = new Bundle();

        if (status == -2) {
            msg.what = 4;

            data.putInt("PROGRESS_RATE", 0);
            data.putString("DISPLAY_DETAIL", context.getString(R.string.download_link_state));
            data.putBoolean("DISPLAY_CLICKABLE", false);
        } else if (status == -3) {
            msg.what = 5;

            data.putInt("PROGRESS_RATE", this.progress);
            data.putString("DISPLAY_DETAIL", this.progress + "%");
            data.putBoolean("DISPLAY_CLICKABLE", false);
        } else if (status == -1) {
            msg.what = 2;

            data.putInt("PROGRESS_RATE", 0);
            data.putString("DISPLAY_DETAIL", context.getString(R.string.preview_update));
            data.putBoolean("DISPLAY_CLICKABLE", true);
        } else if (status == -100) {
            msg.what = 1;

            data.putInt("PROGRESS_RATE", (int) (this.progress + ratio * 100));
            data.putString("DISPLAY_DETAIL", context.getString(R.string.preview_have_download));
            data.putBoolean("DISPLAY_CLICKABLE", false);
        } else {
            msg.what = 3;

            // Example with ratio 0.5 and base progress 10: 50 of 200 bytes gives 50 * 100 / 200 =
            // 25, times 0.5 is 12, plus 10 is 22; with totalSize 0 or less the rate stays 0 and no
            // base is added.
            int current = 0;
            if (totalSize > 0) {
                current = (int) (progress * 100 / totalSize * ratio);
                current += this.progress;
            }
            data.putInt("PROGRESS_RATE", current);
            data.putString("DISPLAY_DETAIL", current + "%");
            data.putBoolean("DISPLAY_CLICKABLE", false);
        }

        // Only the reattach call in execute passes true here.
        if (showAll) {
            data.putBoolean("SHOW_ALL_PARTS", true);
        }

        msg.setData(data);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void prepare(Object data, TaskHandler handler) {
        // Null data returns early, before the handler is stored.
        if (data == null) {
            return;
        }

        JSONObject json = (JSONObject) data;
        String downloadUrl = "http://api.mobile.example/" + json.optString("file") + "?pkg=com.qihoo360.launcher.screenlock";
        String themeId = json.optString("code");
        String themeName = json.optString("name");
        // The theme code becomes a file name, so only bare names proceed; the handler is stored
        // either way.
        if (downloadUrl != null && isPlainFileName(themeId)) {
            // Saved before the download starts; on failure ThemeUpdateCallback calls restoreTheme
            // for this code.
            ThemeStore.saveTheme(themeId, data);

            File downloadFile = LockerFiles.getRtzFile(themeId);
            DownloadManager downloadManager = DownloadManager.getInstance();
            // Target is the theme's .rtz path, tagged update_theme (the tag isReady checks) and
            // given the item's checksum.
            downloadManager.start(
                    downloadUrl,
                    downloadFile.getAbsolutePath(),
                    "update_theme",
                    json.optString("checksum"));

            // Same message sendProgressMessage builds for status -2, posted before any progress
            // arrives.
            Message msg = new Message();
            Bundle b = new Bundle();

            msg.what = 4;

            b.putInt("PROGRESS_RATE", 0);
            b.putString("DISPLAY_DETAIL", context.getString(R.string.download_link_state));
            b.putBoolean("DISPLAY_CLICKABLE", false);

            msg.setData(b);

            if (handler != null) {
                handler.sendMessage(msg);
            }
            // The forwarder is registered with 1 and the update callback with 2 on the same URL.
            downloadManager.addListener(
                    downloadUrl, new DownloadProgressForwarder(this), 1);

            // Starts the notification service with action type 2, the download URL and the theme
            // name.
            final Intent intent = new Intent(context, NotificationCenter.class);
            intent.putExtra("ACTION_TYPE", 2);
            intent.putExtra("url", downloadUrl);
            intent.putExtra("theme_name", themeName);
            context.startService(intent);
            downloadManager.addListener(
                    downloadUrl, new ThemeUpdateCallback(this, themeId, themeName), 2);
        }

        this.handler = handler;
    }

    /**
     * Same bare-name check as in LocalThemeConverter.
     */
    private static boolean isPlainFileName(String name) {
        return new File(name).getName().equals(name)
                && name.indexOf('\\') < 0
                && !".".equals(name) && !"..".equals(name);
    }
}
