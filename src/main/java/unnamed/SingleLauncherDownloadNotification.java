/*
 * Runs the launcher download notification, on the same pattern as the app update task. onStart
 * registers this object with the DownloadManager singleton for the url and starts the download;
 * onProgress(url, ...) turns each status into side effects and a handler Bundle, and the Bundle
 * callbacks copy that into the RemoteViews. Here completion installs through
 * UpdateManager.getAltMovedApkIntent, tapping the ongoing notification opens
 * NotificationCenter.EmptyActivity, and failure changes no stored settings.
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

public class SingleLauncherDownloadNotification extends NotificationTask implements DownloadListener {
    /**
     * Value of the md5 key from the start bundle, passed to moveApk when the download finishes;
     * null before onStart.
     */
    private String md5;
    /**
     * Value of the UniqueMethod key from the start bundle (false if absent), passed to each
     * moveApk call.
     */
    private boolean uniqueMethod;

    public SingleLauncherDownloadNotification(int notificationType, Handler handler) {
        super(notificationType, handler);
    }

    /**
     * Builds the ongoing notification whose layout the Bundle callbacks update; its tap intent
     * opens NotificationCenter.EmptyActivity with CLEAR_TOP and SINGLE_TOP.
     */
    @Override
    public Notification buildNotification() {
        Notification n = new Notification(R.drawable.ic_ilauncher_home_small,
                context.getString(R.string.notify_update_infor),
                System.currentTimeMillis());

        n.flags |= Notification.FLAG_ONGOING_EVENT;
        n.contentView = new RemoteViews(context.getPackageName(), R.layout.singlauncher_notification_remoteview);

        // create intent
        Intent intent = new Intent(context, NotificationCenter.EmptyActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT replaces any matching earlier PendingIntent
        // instead of adding another.
        n.contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return n;
    }

    /**
     * Base Bundle for each status message; ACTION_TYPE 4 sets it apart from the app update (1) and
     * theme (2) tasks.
     */
    public Bundle createActionBundle() {
        Bundle b = new Bundle();
        b.putInt("ACTION_TYPE", 4);

        return b;
    }

    /**
     * Needs url, md5 and UniqueMethod keys; the listener is attached before startDownload so it is
     * in place when the download starts.
     */
    @Override
    public void onStart(Bundle bundle) {
        md5 = bundle.getString("md5");
        uniqueMethod = bundle.getBoolean("UniqueMethod");
        DownloadManager dmgr = DownloadManager.getInstance();
        dmgr.addListener(bundle.getString("url"), this, 3);
        dmgr.startDownload(bundle.getString("url"));
    }

    /**
     * Copies progress, rate text and info text from a sendStatusMessage Bundle into the
     * notification layout.
     */
    @Override
    public void onProgress(Bundle bundle) {
        notification.contentView.setProgressBar(R.id.notifyProgressBar, 100, bundle.getInt("progress"), false);
        notification.contentView.setTextViewText(R.id.notifyProgressText, bundle.getString("rate_text"));
        notification.contentView.setTextViewText(R.id.notifyInfoText, bundle.getString("notify_text"));

    }

    /**
     * After the view update, -100 adds sound, vibration, auto-cancel and the moved-APK intent as
     * the tap action; -1 adds the same alerts but keeps the old intent.
     */
    @Override
    public void onComplete(Bundle bundle) {
        notification.contentView.setProgressBar(R.id.notifyProgressBar, 100, bundle.getInt("progress"), false);
        notification.contentView.setTextViewText(R.id.notifyProgressText, bundle.getString("rate_text"));
        notification.contentView.setTextViewText(R.id.notifyInfoText, bundle.getString("notify_text"));

        switch (bundle.getInt("result")) {
            case -100:
                notification.defaults = Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                Intent intent = UpdateManager.getAltMovedApkIntent();
                PendingIntent pi;
                pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.contentIntent = pi;
                break;

            case -1:
                DebugLog.debug("SingleLauncherDownloadNotification", "Failed Status.");
                notification.defaults = Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                break;

        }

    }

    /**
     * Maps a raw status to side effects and a message; result differs from status only for -100.
     * Example: status -4 with 250 of 1000 bytes gives progress 25, message id 1.
     */
    @Override
    public void onProgress(String url, String fileName, long downloadSize, long totalSize, int status) {
        Intent intent = null;

        int result = status;
        int notifyMessageId;
        int progress = 0;
        switch (status) {
            case -100:
                // The APK is moved with the saved md5 and flag first, so the moved-APK intent is
                // built after the move and started from the application context.
                UpdateManager.moveApk(true, md5, uniqueMethod);
                progress = 100;
                intent = UpdateManager.getAltMovedApkIntent();
                RRLSApplication.getAppContext().startActivity(intent);

                // the finished download is reported as a full progress update
                result = -4;
                // The url is removed from DownloadManager on completion and on failure only.
                DownloadManager.getInstance().remove(url);

                notifyMessageId = -1;
                break;

            // Failure removes the url and calls moveApk with false and no md5; no check time is
            // changed here.
            case -1:
                DownloadManager.getInstance().remove(url);
                UpdateManager.moveApk(false, null, uniqueMethod);
                notifyMessageId = 0;
                break;

            case -4:
                // A totalSize of 0 or less leaves progress at 0 and avoids dividing by zero.
                if (totalSize > 0) {
                    progress = (int) (100 * downloadSize / totalSize);
                }
                notifyMessageId = 1;
                break;

            case -3:
                notifyMessageId = 2;
                break;

            case -2:
                notifyMessageId = 2;
                break;

            default:
                notifyMessageId = 1;
                break;
        }

        // Here the message is posted before the toast; only results -2 and -1 produce a toast.
        sendStatusMessage(result, progress, 2, notifyMessageId);
        showStatusToast(result, 2);

    }

    /**
     * Builds and posts the status Bundle with what as msg.what; returns early without a handler.
     * The only caller passes type 2.
     */
    private void sendStatusMessage(int result, int progress, int type, int what) {
        if (handler == null) {
            // if no handler
            return;
        }

        if ((progress < 0 && result == -4)) {
            // skip negative progress while downloading
            return;
        }

        Message msg = new Message();
        msg.what = what;
        Bundle b = createActionBundle();
        b.putInt("progress", progress);
        b.putInt("status", type);
        b.putInt("result", result);
        // Percent text for the progress label, e.g. 40 gives "40%".
        b.putString("rate_text", progress + "%");

        // Results without a case, including unknown statuses, leave notify_text unset, so the
        // Bundle callbacks read null for it.
        switch (result) {
            case -100:
                if (type == 0)
                    b.putString("notify_text", context.getString(R.string.notify_update_success));
                else
                    b.putString("notify_text", context.getString(R.string.notify_singlauncher_downloading));
                break;
            case -1:
                b.putString("notify_text", context.getString(R.string.notify_update_failed));
                break;
            case -3:
                b.putString("notify_text", context.getString(R.string.notify_update_start));
                break;
            case -2:
                b.putString("notify_text", context.getString(R.string.notify_update_link));
                break;
            case -4:
                b.putString("notify_text", context.getString(R.string.notify_singlauncher_downloading));
                break;
        }

        msg.setData(b);
        handler.sendMessage(msg);
    }

    /**
     * Shows a short toast for results -2 and -1; other results show nothing.
     */
    private void showStatusToast(int result, int type) {

        switch (result) {
            case -2:
                Toast.makeText(
                        context,
                        context.getString(R.string.toast_app_update_download_start), Toast.LENGTH_SHORT)
                        .show();
                break;
            case -1:
                Toast.makeText(context,
                        context.getString(R.string.toast_app_update_download_failed),
                        Toast.LENGTH_SHORT)
                        .show();
                break;
        }

    }
}
