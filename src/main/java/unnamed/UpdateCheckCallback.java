/*
 * Posts an app update notification when the update check reports a newer version code than the
 * installed one. ScreenLockReceiver creates it with the installed version code and passes it to
 * ScreenLockApi.fetchItems. Tapping the notification broadcasts the downloadinstallapp action with
 * the result JSON, which ScreenLockReceiver turns into a NewAppDialogActivity.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.qihoo360.launcher.screenlock.R;

import org.json.JSONObject;

class UpdateCheckCallback implements ResultCallback2 {

    final ScreenLockReceiver receiver;
    /**
     * Installed version code captured when the request was made; 0 when the receiver could not
     * look it up.
     */
    final int versionCode;

    UpdateCheckCallback(ScreenLockReceiver receiver, int versionCode) {
        this.receiver = receiver;
        this.versionCode = versionCode;
    }

    @Override
    public void onResult(Object object, int code) {
        JSONObject jsonObject = (JSONObject)object;
        // Only result code 1 is handled; any other code posts nothing.
        if (code == 1) {
            String versionCodeStr = jsonObject.optString("versionCode");
            int newVersionCode = 0;
            try {
                newVersionCode = Integer.parseInt(versionCodeStr);
            } catch (NumberFormatException e) {
                // A missing or non-numeric versionCode stays 0 and so cannot exceed a positive
                // installed code. For example, installed 12 with server 13 notifies, while server
                // abc does not.
                Log.e("CheckUpdate", "We got a wrong versionCode=" + versionCodeStr);
            }
            String newVersionName = jsonObject.optString("versionName");
            if (newVersionCode > versionCode) {
                DebugLog.debug("TTT", "new version apk arrived =================");

                Notification noti = new Notification(R.drawable.ic_launcher_app,
                        receiver.service.getString(R.string.notify_app_update_info), System.currentTimeMillis());
                noti.flags |= Notification.FLAG_ONGOING_EVENT;
                noti.contentView = new RemoteViews(receiver.service.getPackageName(), R.layout.new_theme_notification);
                String notiText = String.format(receiver.service.getString(R.string.new_app_notification_hint), newVersionName);
                noti.contentView.setTextViewText(R.id.notifyInfoText, notiText);
                noti.flags |= Notification.FLAG_AUTO_CANCEL;

                Intent intent = new Intent("com.qihoo360.launcher.screenlock.downloadinstallapp");
                intent.putExtra("jason", jsonObject.toString());
                // Fixed request code 1 with FLAG_UPDATE_CURRENT means a later update notification
                // rewrites the extras of the same pending broadcast.
                PendingIntent contentIntent = PendingIntent.getBroadcast(receiver.service.getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                noti.contentIntent = contentIntent;

                NotificationManager nm = (NotificationManager) receiver.service.getSystemService(
                        Context.NOTIFICATION_SERVICE);
                // The version code is the notification id, so a repeat check for the same version
                // replaces the notification instead of adding one.
                nm.notify(newVersionCode, noti);
            }
        }
    }
}
