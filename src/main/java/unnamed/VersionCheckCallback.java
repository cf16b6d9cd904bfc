/*
 * Handles the fetchItems update reply. With code 1 and a reply, it parses versionCode, stores
 * versionName on the manager and compares the code with the installed one. For a newer build, an
 * existing APK with a matching checksum is launched for install; otherwise, given a url, the
 * download dialog is shown and the listener is told 4. An equal or older version, a missing url, a
 * null reply or another code ends with 3, optionally after the no-update alert.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import java.io.File;

import org.json.JSONObject;

class VersionCheckCallback implements ResultCallback2 {
	final int localVersionCode;
	final boolean uniqueMethod;

	VersionCheckCallback(UpdateManager updateManager, int versionCode, boolean uniqueMethod) {
		this.manager = updateManager;
		this.localVersionCode = versionCode;
		this.uniqueMethod = uniqueMethod;
	}

	@Override
	public void onResult(Object result, int code) {
		if (manager.context != null) {
			JSONObject jsonobject = (JSONObject) result;
			if (code == 1) {
				if (jsonobject == null) {
					manager.hideDialogs();
					if (manager.listener != null)
						manager.listener.onUpdateResult(3);
					synchronized (UpdateManager.class) {
						UpdateManager.updating = false;
					}
					return;
				}
				// A missing or non-numeric versionCode leaves 0, which is not newer than any
				// positive installed code. Example: server "105" against local 104 offers the
				// update.
				int serverVersionCode = 0;
				String versionCodeText = jsonobject.optString("versionCode");
				try {
					serverVersionCode = Integer.parseInt(versionCodeText);
				} catch (NumberFormatException numberformatexception) {
					Log.e("CheckUpdate", "We got a wrong versionCode=" + versionCodeText);
				}
				// Stored before the comparison, so install intents use this name even when no
				// update is offered.
				manager.newVersionName = jsonobject.optString("versionName");
				if (serverVersionCode > localVersionCode) {
					String url = jsonobject.optString("url");
					if (url != null && !"".equals(url)) {
						File file = LockerFiles.getVersionedUpdateApk(manager.newVersionName);
						// The existing file is reused only when its checksum matches; otherwise
						// the download dialog is offered instead.
						if (file.exists() && FileChecksum.verify(file, jsonobject.optString("checksum"))) {
							Log.d("CheckUpdate", "new version apk exists");
							// On this path, updating is cleared and the dialogs closed before the
							// installer starts, and the listener receives no result code.
							Intent intent = UpdateManager.getCurrentApkIntent();
							manager.hideDialogs();
							synchronized (UpdateManager.class) {
								UpdateManager.updating = false;
							}
							manager.context.startActivity(intent);
							return;
						}
						manager.updateDialog = manager.createDialog(UpdateDialogType.UPDATE_DOWNLOAD_DIALOG, manager.context, jsonobject, manager.listener, uniqueMethod);
						manager.hideDialogs();
						manager.updateDialog.show();
						// Code 4 tells the listener the download dialog is now visible.
						if (manager.listener != null)
							manager.listener.onUpdateResult(4);
					} else {
						manager.hideDialogs();
						if (manager.listener != null)
							manager.listener.onUpdateResult(3);
					}
				} else {
					if (manager.context == null)
						return;
					manager.hideDialogs();
					if (manager.showAlert) {
						manager.updateDialog = manager.createDialog(UpdateDialogType.UPDATE_ALERT_DIALOG, manager.context, null, manager.listener, uniqueMethod);
						manager.updateDialog.show();
					}
					if (manager.listener != null)
						manager.listener.onUpdateResult(3);
				}
			} else {
				if (manager.context == null) {
					return;
				}
				manager.hideDialogs();
				if (manager.showAlert) {
					manager.updateDialog = manager.createDialog(UpdateDialogType.UPDATE_ALERT_DIALOG, manager.context, null, manager.listener, uniqueMethod);
					manager.updateDialog.show();
				}
				if (manager.listener != null)
					manager.listener.onUpdateResult(3);
			}
			// Clearing updating lets the next checkUpdate reach the server again.
			synchronized (UpdateManager.class) {
				UpdateManager.updating = false;
			}
		}
	}

	final UpdateManager manager;
}
