/*
 * Handles the confirm button of the update-download dialog. Without mounted external storage, it
 * closes the dialog and shows a storage-missing warning. Otherwise it records the offered version
 * name and queues the APK download under the "update_app" key. It then closes the dialog and
 * starts the notification service with the URL, checksum and method flag.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.notification.NotificationCenter;

class DownloadClickListener implements View.OnClickListener {
    /**
     * Passed on to the service as "UniqueMethod"; it is the same flag that chose the server API
     * and the JSON field names in createDialog.
     */
    final boolean batch;
    /**
     * Null when the dialog came from the postAppInfo branch, since that reply supplies no
     * checksum.
     */
    final String checksum;
    final ConfirmDialog dialog;
    final UpdateManager manager;
    final String url;
    final String version;

    DownloadClickListener(UpdateManager updateManager, ConfirmDialog confirmdialog, String versionName, String updateUrl, String md5, boolean flag)
    {
        manager = updateManager;
        dialog = confirmdialog;
        version = versionName;
        url = updateUrl;
        checksum = md5;
        batch = flag;
    }

    @Override
    public void onClick(View view)
    {
        if(!ScreenLockHelper.isExternalStorageMounted())
        {
            dialog.dismiss();
            DialogInterface.OnClickListener dialoglistener = new DownloadWarningDismissListener(this);
            ScreenLockHelper.createDialog(manager.context, manager.context.getString(R.string.screenlock_sdcardmissing_title), manager.context.getString(R.string.screenlock_sdcardmissing_message), manager.context.getString(android.R.string.ok), dialoglistener);
        } 
        else
        {
            // Saved so getUpdateInstallIntent can still name the versioned APK when the manager's
            // newVersionName is null.
            ScreenLockHelper.commitString(RRLSApplication.getAppContext(), "update_versionname", version);
            // The "update_app" key is what checkUpdate looks up with containsUrl, so no further
            // check runs while this download is queued.
            DownloadManager.getInstance().start(url, LockerFiles.getTempUpdateFile().getAbsolutePath(), "update_app", checksum);
            dialog.dismiss();
            Intent intent = new Intent(manager.context, NotificationCenter.class);
            intent.putExtra("ACTION_TYPE", 1);
            intent.putExtra("url", url);
            intent.putExtra("md5", checksum);
            intent.putExtra("UniqueMethod", batch);
            manager.context.startService(intent);
        }
    }
}
