/*
 * Drives an app-update download as an ongoing notification. onStart reads md5, UniqueMethod and
 * url from the start bundle, registers this task with DownloadManager for that url and starts the
 * download. The download callback onProgress(url, ...) turns each state code into a Message
 * through sendProgressMessage and may show a toast. onProgress(Bundle) and onComplete(Bundle) take
 * bundles with progress, rate_text, notify_text and result entries and write them into the
 * notification's RemoteViews; completion also adds sound, vibration and auto-cancel. On success
 * the downloaded APK is moved and its install intent launched.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.notification.NotificationCenter;

public class AppUpdateNotification extends NotificationTask implements
		DownloadListener {
    /**
     * Read from the start bundle's UniqueMethod entry and passed to both UpdateManager.moveApk
     * calls.
     */
    private boolean isUniqueMethod;

	public AppUpdateNotification(int id, Handler handler) {
		super(id, handler);
	}

	/**
	 * Taken from the start bundle and handed to moveApk when the download succeeds.
	 */
	private String md5;

	@Override
	public Notification buildNotification() {
		// Called from the NotificationTask constructor, so only context, id and handler are set
		// when this runs; this class's own fields are still at their defaults.
		Notification notification = new Notification(
				R.drawable.ic_launcher_home_small,
				context.getString(R.string.notify_update_infor),
				System.currentTimeMillis());
		// The ongoing flag keeps the user from dismissing the notification while downloading;
		// onComplete adds FLAG_AUTO_CANCEL for the finished states.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.prolauncher_notification_remoteview);
		notification.contentView = contentView;
		// Tapping the running notification opens NotificationCenter.EmptyActivity; SINGLE_TOP with
		// CLEAR_TOP reuses an existing instance instead of stacking new ones.
		Intent i = new Intent(context, NotificationCenter.EmptyActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		return notification;
	}

	/**
	 * sendProgressMessage starts every message bundle from this one, so each progress message also
	 * carries ACTION_TYPE 3.
	 */
	public Bundle createStartBundle() {
		Bundle startBundle = new Bundle();
		startBundle
				.putInt("ACTION_TYPE", 3);
		return startBundle;
	}

	@Override
	public void onStart(Bundle bundle) {
		md5 = bundle.getString("md5");
		isUniqueMethod = bundle.getBoolean("UniqueMethod");
        DownloadManager manager = DownloadManager.getInstance();
		// Registered before startDownload so this task is already attached to the url when the
		// first callback arrives.
		manager.addListener(bundle.getString("url"), this, 3);
		manager.startDownload(bundle.getString("url"));
	}

	@Override
	public void onProgress(Bundle bundle) {
		// The bar's maximum is 100, so progress is a percentage like the one computed in
		// onProgress(url, ...).
		notification.contentView.setProgressBar(R.id.notifyProgressBar, 100,
				bundle.getInt("progress"), false);
		notification.contentView.setTextViewText(R.id.notifyProgressText,
				bundle.getString("rate_text"));
		notification.contentView.setTextViewText(R.id.notifyInfoText,
				bundle.getString("notify_text"));
	}

	@Override
	public void onComplete(Bundle bundle) {
		notification.contentView.setProgressBar(R.id.notifyProgressBar, 100,
				bundle.getInt("progress"), false);
		notification.contentView.setTextViewText(R.id.notifyProgressText,
				bundle.getString("rate_text"));
		notification.contentView.setTextViewText(R.id.notifyInfoText,
				bundle.getString("notify_text"));
		// Result -100 makes the finished notification sound, vibrate, auto-cancel and open the
		// moved APK's install intent when tapped; -1 only sounds, vibrates and auto-cancels; any
		// other result leaves the flags unchanged.
		switch (bundle.getInt("result")) {
		case -100: {
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent i = UpdateManager.getMovedApkIntent();
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					i, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = contentIntent;
		}
			break;
		case -1:
			DebugLog.debug("LauncherDownloadNotification", "Failed Status.");
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			break;
		}
	}

	/**
	 * The local status becomes the message's what code read by NotificationHandler: -1 after the
	 * install is started, 0 after a failure, 1 or 2 while running.
	 */
	@Override
    public void onProgress(String url, String path, long downloadedLength, long total, int nErrCode) {
		int status = 0;
		int progress;
		switch (nErrCode) {
		case -100: {
			// Moves the finished APK using md5 and UniqueMethod, then launches its install intent
			// from the application context.
			UpdateManager.moveApk(true, md5, isUniqueMethod);
			// Begin Install Application.
			Intent i = UpdateManager.getMovedApkIntent();
			RRLSApplication.getAppContext().startActivity(i);
			status = -1;
			progress = 100;
			// Rewriting nErrCode to -4 makes the message carry result -4 with the downloading
			// text, and showToast then shows nothing.
			nErrCode = -4;
			// 下载安装 删除下载任务
            DownloadManager.getInstance().remove(url);
			break;
		}
		case -4:
			if (total > 0) {
				// Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
				// 51200 / 2048 = 25.
				progress = (int) (downloadedLength * 100 / total);
				status = 1;
				break;
			}
			// no total length yet: treated like any other state below
		default:
			// Covers -4 without a positive total and any unlisted code: progress 0, status 1.
			progress = 0;
			status = 1;
			break;
		case -3:
			progress = 0;
			status = 2;
			break;
		case -2:
			progress = 0;
			status = 2;
			break;
		case -1:
			// On failure the task is dropped and moveApk gets false with no md5; status stays 0,
			// so the message's what is 0.
			DownloadManager.getInstance().remove(url);
			UpdateManager.moveApk(false, null, isUniqueMethod);
			progress = 0;
			break;
		}
		// Parameters are (action, progress, status, actionType): the bundle's status entry is 2
		// here and the local status becomes msg.what.
		sendProgressMessage(nErrCode, progress, 2, status);
		showToast(nErrCode, 2);
	}

	private void sendProgressMessage(int action, int progress, int status,
			int actionType) {
		// Once release has cleared the handler, no message is built.
		if (handler == null) {
			return;
		}
		// A negative progress in the downloading state is dropped without a message.
		if (progress < 0 && action == -4) {
			return;
		}
		Message msg = new Message();
		msg.what = actionType;
		Bundle bundle = createStartBundle();
		bundle.putInt("progress", progress);
		bundle.putInt("status", status);
		bundle.putInt("result", action);
		// The percentage as text, e.g. 25 becomes "25%".
		bundle.putString("rate_text", progress + "%");

		switch (action) {
		case -4:
			bundle.putString("notify_text",
					context.getString(R.string.notify_prolauncher_downloading));
			break;
		case -3:
			bundle.putString("notify_text",
					context.getString(R.string.notify_update_start));
			break;
		case -2:
			bundle.putString("notify_text",
					context.getString(R.string.notify_update_link));
			break;
		case -1:
			bundle.putString("notify_text",
					context.getString(R.string.notify_update_failed));
			break;
		case -100:
			// For -100, status 0 picks the success text; any other status keeps the downloading
			// text.
			if (status == 0) {
				bundle.putString("notify_text",
						context.getString(R.string.notify_update_success));
			} else {
				bundle.putString("notify_text", context
						.getString(R.string.notify_prolauncher_downloading));
			}
			break;
		}
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Toasts only for -2 (download start) and -1 (failure); other codes stay silent.
	 */
	private void showToast(int action, int actionType) {
		switch (action) {
		case -2:
			Toast.makeText(
					context,
					context.getString(R.string.toast_app_update_download_start),
					Toast.LENGTH_SHORT).show();
			break;
		case -1:
			Toast.makeText(context,
					context.getString(R.string.toast_app_update_download_failed),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
