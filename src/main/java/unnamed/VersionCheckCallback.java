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
	public void onResult(Object obj, int i) {
		if (manager.context != null) {
			JSONObject jsonobject = (JSONObject) obj;
			if (i == 1) {
				if (jsonobject == null) {
					manager.hideDialogs();
					if (manager.listener != null)
						manager.listener.onUpdateResult(3);
					synchronized (UpdateManager.class) {
						UpdateManager.updating = false;
					}
					return;
				}
				int k = 0;
				String s1 = jsonobject.optString("versionCode");
				try {
					k = Integer.parseInt(s1);
				} catch (NumberFormatException numberformatexception) {
					Log.e("CheckUpdate", "We got a wrong versionCode=" + s1);
				}
				manager.newVersionName = jsonobject.optString("versionName");
				if (k > localVersionCode) {
					String s = jsonobject.optString("url");
					if (s != null && !"".equals(s)) {
						File file = LockerFiles.getVersionedUpdateApk(manager.newVersionName);
						if (file.exists() && FileChecksum.verify(file, jsonobject.optString("checksum"))) {
							Log.d("CheckUpdate", "new version apk exists");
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
			synchronized (UpdateManager.class) {
				UpdateManager.updating = false;
			}
		}
	}

	final UpdateManager manager;
}
