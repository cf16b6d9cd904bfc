/*
 * Singleton that drives the app's self-update check. start sets up the instance and runs
 * checkUpdate, which checks the network, a half-day interval, any running update download and a
 * static updating flag before calling one of two server APIs. SilentUpdateCallback or
 * VersionCheckCallback handles the reply, using createDialog and hideDialogs here, and clears
 * updating. Static helpers build ACTION_VIEW install intents for APK files, renaming some first.
 * getInstance must run before start and the instance-based helpers.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.io.File;

import org.json.JSONObject;

public class UpdateManager {
	private static UpdateManager instance;
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	Context context;
	/**
	 * Minimum gap in milliseconds between automatic checks; checkUpdate treats -1 as never due.
	 */
	private long checkInterval = AlarmManager.INTERVAL_HALF_DAY;

	/**
	 * Receives outcome codes from checkUpdate and the callbacks: 0 no network, 1 checked too
	 * recently, 2 update download already queued, 3 failure or no update, 4 download dialog shown.
	 */
	UpdateListener listener;

	/**
	 * When true, a check ignores the interval, and a no-update reply shows the alert dialog.
	 */
	boolean showAlert = false;
	Dialog updateDialog;
	private Dialog waitDialog;
	/**
	 * Limits the no-network and already-downloading toasts to five in a row; it is reset to 5 once
	 * those gates pass.
	 */
	private static int retryCount = 5;

	/**
	 * start stores the inverse of its silent argument, so true here suppresses the toasts and the
	 * wait dialog.
	 */
	private boolean silent = true;

	/**
	 * Guarded by UpdateManager.class; checkUpdate sets it and the callbacks clear it, which blocks
	 * overlapping server requests.
	 */
	static boolean updating = false;

	/**
	 * Set by VersionCheckCallback from the reply and read when naming the versioned APK.
	 */
	String newVersionName = null;

	private UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the context from the call that creates the instance is kept; later calls ignore their
	 * argument.
	 */
	public static UpdateManager getInstance(Context context) {
		if (instance == null) {
			synchronized (UpdateManager.class) {
				if (instance == null) {
					instance = new UpdateManager(context);
				}
			}
		}
		return instance;
	}

	public static UpdateManager peekInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance != null ? instance.context : null;
	}

	/**
	 * Does nothing until getInstance has created the instance.
	 */
	public static void start(UpdateListener listener, boolean uniqueMethod, boolean silent, boolean showAlert) {
		if (instance != null) {
			instance.listener = listener;
			instance.showAlert = showAlert;
			instance.silent = !silent;
			instance.checkUpdate(uniqueMethod);
		}
	}

	public static void releaseInstance() {
		if (instance != null) {
			instance.release();
		}
	}

	public static void cancelDialogs() {
		if (instance != null) {
			instance.hideDialogs();
		}
	}

	/*****************************************************************
	 * CHECK UPDATE
	 *****************************************************************/
	private void checkUpdate(final boolean uniqueMethod) {
		// A connected network score below 1 is treated as offline.
		if (SystemInfoMonitor.getConnectedNetworkScore() < 1) {
			if (!silent && retryCount > 0) {
				retryCount--;
				Toast.makeText(context, context.getString(R.string.no_network_error_message), Toast.LENGTH_SHORT).show();
			}

			if (listener != null) {
				listener.onUpdateResult(0);
			}
			return;
		}

		retryCount = 5;

		AppSettings appSettings = AppSettings.getInstance(context);
		long lastTime = appSettings.getLastCheckUpdateTime();
		long curTime = System.currentTimeMillis();
		// A check with showAlert set always proceeds and stamps the time; an automatic one stops
		// with code 1 inside the interval. Example: 8 hours since the last check is within the
		// 12-hour default, so the check stops.
		if (showAlert)
			appSettings.setLastCheckUpdateTime(curTime);
		else {
			if (checkInterval == -1 || curTime - lastTime <= checkInterval) {
				if (listener != null) {
					listener.onUpdateResult(1);
				}
				return;
			}
			appSettings.setLastCheckUpdateTime(curTime);
		}

		// Uses the same "update_app" key that DownloadClickListener queues under, so no check runs
		// during an update download.
		if (DownloadManager.getInstance().containsUrl("update_app")) {
			if (!silent && retryCount > 0) {
				retryCount--;
				Toast.makeText(context, context.getString(R.string.toast_app_downloading), Toast.LENGTH_SHORT).show();
			}
			if (listener != null) {
				listener.onUpdateResult(2);
			}
			return;
		}

		retryCount = 5;
		try {

			String versionName = AppSettings.getInstance(RRLSApplication.getAppContext()).getVersionName();
			// Throws NameNotFoundException if that package is not installed, which the catch below
			// turns into result 3.
			int versionCode = context.getPackageManager().getPackageInfo("com.qihoo360.launcher.screenlock", 0).versionCode;
			
			// Only non-silent checks show the wait dialog, and any earlier update or wait dialog
			// is dismissed first.
			if (!silent) {
				hideDialogs();
				waitDialog = createDialog(UpdateDialogType.UPDATE_WAIT_DIALOG, context, null, listener, uniqueMethod);
				waitDialog.show();
			}
			
			// A check started while another is in flight returns here with no listener callback.
			synchronized (UpdateManager.class) {
				if (updating)
					return;
				else
					updating = true;
			}
			
			// uniqueMethod picks the API and its matching reply handler: postAppInfo with
			// SilentUpdateCallback, or fetchItems with VersionCheckCallback, which also compares
			// version codes.
			if (!uniqueMethod) {
				ScreenLockApi.postAppInfo(versionName, versionCode, new SilentUpdateCallback(this, uniqueMethod));
			}else{
				ScreenLockApi.fetchItems(versionName, versionCode, new VersionCheckCallback(this, versionCode, uniqueMethod));
			}

		} catch (PackageManager.NameNotFoundException e) {
			// updating has not been set yet on this path, so it needs no reset.
			e.printStackTrace();

			if (listener != null) {
				hideDialogs();
				listener.onUpdateResult(3);
			}
		}
	}

	/**
	 * Returns null when there is no instance or no downloaded APK. Otherwise it renames the
	 * downloaded APK to its versioned name and returns an install intent for it. The version comes
	 * from newVersionName or, when that is null, the "update_versionname" preference.
	 */
	public static Intent getUpdateInstallIntent() {
		Intent intent = null;
		if (instance == null) {
			Log.e("CheckUpdate:", "getInstallAction() check update instance is null");
			return intent;
		}
		File srcApk = LockerFiles.getUpdateApkFile();
		if (srcApk.exists()) {
			String versionName = instance.newVersionName;
			if (versionName == null) {
				versionName = ScreenLockHelper.getStringOrDefault(RRLSApplication.getAppContext(), "update_versionname", "");
			}
			File versionApk = LockerFiles.getVersionedUpdateApk(versionName);
			srcApk.renameTo(versionApk);

			intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The package-archive MIME type routes the intent to the system package installer.
			intent.setDataAndType(Uri.fromFile(versionApk), "application/vnd.android.package-archive");
		}
		return intent;
	}

	/**
	 * Install intent for the file at getCQihooProLauncherApk if it exists, otherwise null.
	 */
	public static Intent getPendingApkIntent() {
		Intent intent = null;
		File srcApk = LockerFiles.getCQihooProLauncherApk();
		if (srcApk.exists()) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(srcApk), "application/vnd.android.package-archive");
		}
		return intent;
	}

	/**
	 * Moves the file from getQihooProLauncherApk to getCQihooProLauncherApk first, so
	 * getPendingApkIntent finds it afterwards.
	 */
	public static Intent getMovedApkIntent() {
		Intent intent = null;
		File srcApk = LockerFiles.getQihooProLauncherApk();
		if (srcApk.exists()) {
			File destApk = LockerFiles.getCQihooProLauncherApk();
			srcApk.renameTo(destApk);
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(destApk), "application/vnd.android.package-archive");
		}
		return intent;
	}
	
	public static Intent getAltApkIntent() {
		Intent intent = null;
		File srcApk = LockerFiles.getCQihooSingleLauncherApk();
		if (srcApk.exists()) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(srcApk), "application/vnd.android.package-archive");
		}
		return intent;
	}

	/**
	 * Same move-then-install pattern as getMovedApkIntent, for the getQihooSingleLauncherApk file.
	 */
	public static Intent getAltMovedApkIntent() {
		Intent intent = null;
		File srcApk = LockerFiles.getQihooSingleLauncherApk();
		if (srcApk.exists()) {
			File destApk = LockerFiles.getCQihooSingleLauncherApk();
			srcApk.renameTo(destApk);
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(destApk), "application/vnd.android.package-archive");
		}
		return intent;
	}

	/**
	 * Needs a live instance, since it reads instance.newVersionName.
	 */
	public static Intent getCurrentApkIntent() {
		Intent intent = null;
		File srcApk = LockerFiles.getVersionedUpdateApk(instance.newVersionName);
		if (srcApk.exists()) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(srcApk), "application/vnd.android.package-archive");
		}
		return intent;
	}

	public static Intent getApkIntent(String version) {
		Intent intent = null;
		File srcApk = LockerFiles.getVersionedUpdateApk(version);
		if (srcApk.exists()) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(srcApk), "application/vnd.android.package-archive");
		}
		return intent;
	}

	/**
	 * Returns true only when the temporary download exists and isError is true, after renaming the
	 * file to the update APK path; otherwise it returns false and leaves the file in place.
	 */
	public static boolean moveApk(boolean isError, String archiveCode, boolean hasLockerArchive) {
		boolean success = false;
		File tmpFile = LockerFiles.getTempUpdateFile();
		if (tmpFile.exists()) {
			success = true;
			if (hasLockerArchive) {
				if (isError) {
					tmpFile.renameTo(LockerFiles.getUpdateApkFile());
				} else {
					success = false;
				}
			} else {
				if (isError) {
					tmpFile.renameTo(LockerFiles.getUpdateApkFile());
				} else {
					success = false;
				}
			}
		}
		return success;
	}

	/**
	 * Exceptions from dismiss are caught and logged; the dialog references are kept afterwards.
	 */
	final void hideDialogs() {
		try {
			if (updateDialog != null)
				updateDialog.dismiss();
			if (waitDialog != null)
				waitDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Afterwards, callbacks that still hold this manager see a null context and ignore replies,
	 * and the next getInstance builds a new instance.
	 */
	public void release() {
		hideDialogs();
		listener = null;
		context = null;
		instance = null;
	}

	/**
	 * Builds but does not show the dialog; callers store and show it. The JSON keys depend on
	 * uniqueMethod: postAppInfo replies use app_* keys, fetchItems replies use versionName,
	 * releaseNotes, checksum and url.
	 */
	final Dialog createDialog(UpdateDialogType type, Context context, Object data, UpdateListener listener, boolean uniqueMethod) {
		Dialog dialog = null;
		switch (type) {
			case UPDATE_DOWNLOAD_DIALOG: {
				JSONObject object = (JSONObject) data;
				String version;
				String detail;
				String size;
				String checksum = null;
				String url;
				if (!uniqueMethod) {
					version = object.optString("app_version");
					detail = object.optString("app_description");
					size = object.optString("app_size");
					url = object.optString("app_update_url");
					detail = PreviewUtils.unescapeNewlines(detail);
					// This branch reads no checksum, so DownloadClickListener receives null for
					// it.
					ConfirmDialog updateDialog = (ConfirmDialog) DialogFactory2.create(DialogType5.YES_OR_NO_DIALOG, context);
					updateDialog.setTitleText(context.getString(R.string.dialog_title_app_update)).setMessageText(
							context.getString(R.string.dialog_detail_app_verison_name) + version + "\n\n" + context.getString(R.string.dialog_detail_app_verison_size) + size + "\n\n"
									+ context.getString(R.string.dialog_detail_app_version_desc) + "\n\n" + detail);
					dialog = updateDialog;
				}else {
					version = object.optString("versionName");
					detail = object.optString("releaseNotes");
					detail = PreviewUtils.unescapeNewlines(detail);
					if (Build.DISPLAY != null && Build.DISPLAY.contains("LeWa_ROM")) {
						// The regex \r\n matches a carriage-return line-feed pair, so CRLF line
						// endings become LF.
						detail = detail.replaceAll("\\r\\n", "\n");
					}
					object.optString("size");
					checksum = object.optString("checksum");
					url = object.optString("url");
					ConfirmDialog updateDialog = (ConfirmDialog) DialogFactory2.create(DialogType5.YES_OR_NO_DIALOG, context);
					updateDialog.setTitleText(context.getString(R.string.dialog_title_app_update)).setVersionText(version).setMessageText(detail);
					dialog = updateDialog;
				}
				ConfirmDialog updateDialog = (ConfirmDialog) dialog;
				// Both branches share these buttons: confirm starts the download, and cancel goes
				// to UpdateDialogCancelListener.
				updateDialog.setPositiveListener(new DownloadClickListener(this, updateDialog, version, url, checksum, uniqueMethod)).setNegativeListener(new UpdateDialogCancelListener(this, updateDialog));
			}
				break;

			case UPDATE_WAIT_DIALOG: {
				// Built with the manager's own context rather than the context parameter.
				WaitDialogView waitView = (WaitDialogView) DialogFactory2.create(DialogType5.WAIT_DIALOG, this.context);
				waitView.setTitleText(this.context.getString(R.string.wait_update_dialog_title)).setMessageText(this.context.getString(R.string.wait_update_dialog_text));
				waitView.setDialogListener(new WaitDialogDismissListener(this, waitView));
				dialog = waitView;
			}
				break;

			case UPDATE_ALERT_DIALOG: {
				ConfirmDialog updateDialog = (ConfirmDialog) DialogFactory2.create(DialogType5.YES_OR_NO_DIALOG, context);
				updateDialog.setTitleText(context.getString(R.string.dialog_title_app_update))
							.setMessageText(context.getString(R.string.dialog_detail_app_no_update) + "\n\n" + context.getString(R.string.dialog_detail_app_cur_version) + RRLSApplication.getVersionName());
				// Only a positive button is wired, and it dismisses the alert.
				updateDialog.setPositiveListener(new AlertDismissListener(this, updateDialog));
				dialog = updateDialog;
			}
				break;
		}
		return dialog;
	}
}
