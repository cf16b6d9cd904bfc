/*
 * Drives a theme download and turns its state into progress messages for a TaskHandler. prepare
 * builds the URL, checks the target path, starts DownloadManager, sends an initial zero-progress
 * message, and attaches two listeners. DownloadProgressListener goes in slot 1 and reports through
 * sendProgressMessage; ThemeDownloadListener goes in slot 2 and finishes the install. execute and
 * cancel reattach or detach slot 1 for a download that is already running.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.notification.NotificationCenter;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class ThemeDownloadAction extends ProgressTask {
	private TaskHandler callback;
	
	public ThemeDownloadAction(final Context context) {
		super(context);
	}
	
	@Override
	public void prepare(Object data, TaskHandler callback) {
		if (data != null) {
			JSONObject detailJson = (JSONObject)data;
			final String urlPrefix = "http://api.mobile.example/";
			final String urlPara = "?pkg=com.qihoo360.launcher.screenlock";	
			String url = null;
			// optString returns an empty string for a missing key, so the URL is built whenever
			// data is non-null, with an empty file part in that case.
			if (urlPrefix != null && detailJson.optString("file")!=null) {
				 url = urlPrefix + detailJson.optString("file") + urlPara;
			}

			String code = detailJson.optString("code");
			String name = detailJson.optString("name");

			File targetFile = LockerFiles.getRtzFile(code);
			// The package must land in the same canonical directory as the default theme's
			// package. A code such as "../x" that resolves elsewhere stops prepare before any
			// download starts, and the handler is not stored.
			if (!isInRtzFolder(targetFile)) {
				return;
			}

			if (url != null) {
				
				final DownloadManager downloader = DownloadManager.getInstance();
				//设置url和path 的关系
				downloader.start(url, targetFile.getAbsolutePath(), "download_theme", detailJson.optString("checksum"));
				//发送初始的进度信息
				final Message message = new Message();
				final Bundle data1 = new Bundle();
				message.what = 4;
				data1.putInt("PROGRESS_RATE", 0);
				data1.putString("DISPLAY_DETAIL", context.getString(R.string.download_link_state));
				data1.putBoolean("DISPLAY_CLICKABLE", false);
				message.setData(data1);
				// This uses the handler passed in; the field is only assigned at the end of
				// prepare.
				if (callback != null) {
					callback.sendMessage(message);
				}
				
				DebugLog.debug("DownloadAction", "Start Download BindDownloader.");
				DownloadListener listener = new DownloadProgressListener(this);
				downloader.addListener(url, listener, 1);
				
				final Intent serviceIntent = new Intent(context, NotificationCenter.class);
				serviceIntent.putExtra("ACTION_TYPE", 2);
				serviceIntent.putExtra("url", url);
				serviceIntent.putExtra("theme_name", name);
				context.startService(serviceIntent);
				
				// execute and cancel only pass slot 1, so this listener stays attached across
				// them.
				downloader.addListener(url, new ThemeDownloadListener(this,code,name), 2);
			
			}
				
			this.callback = callback;

		}
	}



    /**
     * Compares canonical parent directories, so "..", "." and symbolic links are resolved first;
     * an IOException counts as outside the folder.
     */
    private static boolean isInRtzFolder(File file) {
        try {
            File base = LockerFiles.getRtzFile(UpgradeConfig.defaultThemeId).getCanonicalFile().getParentFile();
            File parent = file.getCanonicalFile().getParentFile();
            return base != null && base.equals(parent);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Maps a DownloadManager state to a message: -2 gives what 4 at 0%, and -3 gives what 5 at the
     * current progress. -1 gives what 2 at 0% and clickable, -100 gives what 1 at progress plus
     * the full ratio, and any other state gives what 3 scaled by bytes.
     */
    void sendProgressMessage(long downloadedSize, long totalSize, int errorCode, final boolean allParts) {
        Message message = new Message();
        Bundle data = new Bundle();
        if (errorCode == -2){
        	message.what = 4;
        	data.putInt("PROGRESS_RATE", 0);
            data.putString("DISPLAY_DETAIL", context.getString(R.string.download_link_state));
            data.putBoolean("DISPLAY_CLICKABLE", false);
        }else if(errorCode == -3){
        	message.what = 5;
        	data.putInt("PROGRESS_RATE", progress);
            data.putString("DISPLAY_DETAIL", progress + "%");
            data.putBoolean("DISPLAY_CLICKABLE", false);
        }else if(errorCode == -1){
            message.what = 2;
            data.putInt("PROGRESS_RATE", 0);
            data.putString("DISPLAY_DETAIL", context.getString(R.string.preview_download));
            data.putBoolean("DISPLAY_CLICKABLE", true);
         }else if (errorCode == -100) {
        	message.what = 1;
        	int rightrate = (int) (progress + ratio*100);
        	data.putInt("PROGRESS_RATE", rightrate);
        	data.putString("DISPLAY_DETAIL", context.getString(R.string.preview_have_download));
            data.putBoolean("DISPLAY_CLICKABLE", false);
        }else{
        	message.what = 3;
            // The byte share becomes a whole percentage before it is scaled by ratio. Progress 20,
            // 300 of 1000 bytes and ratio 0.5 give 20 + (int)(30 × 0.5) = 35. A total of 0 or less
            // reports 0.
            int rightProgress = totalSize <= 0 ? 0 : progress + (int) (downloadedSize * 100 / totalSize * ratio);
            data.putInt("PROGRESS_RATE", rightProgress);
            data.putString("DISPLAY_DETAIL", rightProgress + "%");
            data.putBoolean("DISPLAY_CLICKABLE", false);
        }

        // Set only by execute, when a listener is reattached to a running download.
        if (allParts) {
            data.putBoolean("SHOW_ALL_PARTS", true);
        }

        message.setData(data);
        if (callback != null) {
            callback.sendMessage(message);
        }
    }
	
	@Override
	public boolean isReady(Object... data) {
		// data[0] is the download URL; the task counts as ready while that URL is running under
		// the download_theme tag.
		return DownloadManager.getInstance().isRunning(data[0].toString(), "download_theme");
	}

	@Override
	public void execute(TaskHandler handler, Object... data) {
		this.callback = handler;
		// The status array is read as downloaded bytes, total bytes and state. It is replayed at
		// once, so the handler gets the current state without waiting for the next callback.
		long[] status = DownloadManager.getInstance().addListener(data[0].toString(), new DownloadProgressListener(this), 1);
		int errorCode = (int)status[2];
		sendProgressMessage(status[0], status[1], errorCode, true);
	}

	@Override
	public void cancel(TaskHandler callback, Object... data) {
		this.callback = callback;
		// Stores the new handler and detaches only the slot-1 progress listener for the URL.
		DownloadManager.getInstance().removeListener(data[0].toString(), 1);

	}
}
