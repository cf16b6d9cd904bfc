/*
 * Runs the download notification for an app update. onStart registers this object with the
 * DownloadManager singleton for the given url and starts the download; as a DownloadListener,
 * onProgress(url, ...) then receives raw status codes. That method does the side effects for
 * completion and failure, works out a handler message id and a progress percent, and posts a
 * Bundle through sendStatusMessage. The Bundle-taking onProgress and onComplete copy that Bundle's
 * progress, rate text and info text into the notification's RemoteViews. The md5 and uniqueMethod
 * fields carry start values through to the APK move.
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
import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;

public class AppUpdateDownloadNotification extends NotificationTask implements DownloadListener {
    /**
     * Value of the md5 key from the start bundle, handed to moveApk when the download finishes;
     * null until onStart runs.
     */
    private String md5;
    /**
     * Value of the UniqueMethod key from the start bundle (false if absent), passed to each
     * moveApk call.
     */
    private boolean uniqueMethod;

    public AppUpdateDownloadNotification(int notificationType, Handler handler) {
        super(notificationType, handler);
    }

    /**
     * Builds the ongoing notification whose RemoteViews the Bundle callbacks later update; tapping
     * it brings MainScreenLockCenterActivity forward through CLEAR_TOP and SINGLE_TOP.
     */
    @Override
    public Notification buildNotification() {
        Notification n = new Notification(R.drawable.ic_launcher_app,
                context.getString(R.string.notify_update_infor),
                System.currentTimeMillis());

        // FLAG_ONGOING_EVENT keeps the entry from being swiped away during the download;
        // onComplete adds FLAG_AUTO_CANCEL once it ends.
        n.flags |= Notification.FLAG_ONGOING_EVENT;
        n.contentView = new RemoteViews(context.getPackageName(), R.layout.down_notification_remoteview);

        // create intent
        Intent intent = new Intent(context, MainScreenLockCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes this PendingIntent replace any matching
        // earlier one instead of adding a second.
        n.contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return n;
    }

    /**
     * Base Bundle for each status message; ACTION_TYPE 1 sets it apart from the theme task's 2 and
     * the launcher task's 4.
     */
    public Bundle createActionBundle() {
        Bundle b = new Bundle();
        b.putInt("ACTION_TYPE", 1);

        return b;
    }

    /**
     * Expects url, md5 and UniqueMethod keys; the listener is added before startDownload so this
     * object is attached to the url when the download begins.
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
     * Copies progress (out of 100), rate text and info text from a Bundle built by
     * sendStatusMessage into the notification layout.
     */
    @Override
    public void onProgress(Bundle bundle) {
        notification.contentView.setProgressBar(R.id.notifyProgressBar, 100, bundle.getInt("progress"), false);
        notification.contentView.setTextViewText(R.id.notifyProgressText, bundle.getString("rate_text"));
        notification.contentView.setTextViewText(R.id.notifyInfoText, bundle.getString("notify_text"));

    }

    /**
     * Same view update as onProgress, then finishes by the result key: -100 adds sound, vibration,
     * auto-cancel and an install intent, -1 adds the same alerts but keeps the old intent, and
     * other results only update the views.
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
                Intent intent = null;
                // With no UpdateManager instance, one is made on the application context only to
                // build the intent and released right after, so none is left behind.
                if (UpdateManager.peekInstance() == null) {
                    UpdateManager.getInstance(RRLSApplication.getAppContext());
                    intent = UpdateManager.getUpdateInstallIntent();
                    UpdateManager.releaseInstance();
                } else {
                    intent = UpdateManager.getUpdateInstallIntent();
                }

                PendingIntent pi;
                pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.contentIntent = pi;
                break;

            case -1:
                DebugLog.debug("UpdateDownloadNotification", "Failed Status.");
                notification.defaults = Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                break;

        }

    }

    /**
     * Turns a raw status into side effects and a status message; result equals the status except
     * for -100. Example: status -4 with 30 of 120 bytes gives progress 100*30/120 = 25, message id
     * 1 and rate text 25%.
     */
    @Override
    public void onProgress(String url, String fileName, long downloadSize, long totalSize, int status) {
        int result = status;
        Intent intent = null;
        int notifyMessageId;
        int progress = 0;
        switch (status) {
            case -100:
                // The APK is moved with the saved md5 and flag before the install intent is built
                // and started from the application context.
                UpdateManager.moveApk(true, md5, uniqueMethod);
                progress = 100;
                if (UpdateManager.peekInstance() == null) {
                    UpdateManager.getInstance(RRLSApplication.getAppContext());
                    intent = UpdateManager.getUpdateInstallIntent();
                    UpdateManager.releaseInstance();
                } else {
                    intent = UpdateManager.getUpdateInstallIntent();
                }
                RRLSApplication.getAppContext().startActivity(intent);

                // the finished download is reported as a full progress update
                result = -4;
                // The url's entry is removed from DownloadManager on completion and on failure,
                // but kept for all other statuses.
                DownloadManager.getInstance().remove(url);

                // Message ids: -1 here, 0 on failure, 2 for -3 and -2, and 1 otherwise; each
                // becomes msg.what for the handler.
                notifyMessageId = -1;
                break;

            // Failure removes the url, moves the last check time back, and calls moveApk with
            // false and no md5.
            case -1:
                DownloadManager.getInstance().remove(url);
                AppSettings settings = AppSettings.getInstance(context);
                // move the last check time back by 12 hours
                settings.setLastCheckUpdateTime(System.currentTimeMillis() - 43200000L);
                UpdateManager.moveApk(false, null, uniqueMethod);
                notifyMessageId = 0;
                break;

            case -4:
                if (totalSize > 0) {
                    // Multiplying before dividing keeps integer precision; a totalSize of 0 or
                    // less leaves progress at 0.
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

        // Only results -2 and -1 show a toast; since -100 has become -4 by now, a finished
        // download shows none.
        showStatusToast(result, 2);
        sendStatusMessage(result, progress, 2, notifyMessageId);

    }

    /**
     * Builds the Bundle the Bundle callbacks read and posts it with what as the message id. The
     * only caller passes type 2, and onProgress never passes -100, which it turns into -4.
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
        // Percent text shown beside the bar, e.g. progress 25 gives "25%".
        b.putString("rate_text", progress + "%");
        String str = null;
        // The hint is formatted with the stored update_versionname value, falling back to the
        // default given here when none is stored.
        str = ScreenLockHelper.getStringOrDefault(RRLSApplication.getAppContext(), "update_versionname", "");
        String appDownloadHint = String.format(RRLSApplication.getAppContext().getString(R.string.downloading_app_notification_hint), str);
        // Results with no case here leave notify_text unset, so the receiving Bundle returns null
        // for it.
        switch (result) {
            case -100:
                if (type == 0)
                    b.putString("notify_text", context.getString(R.string.notify_update_success));
                else
                    b.putString("notify_text", appDownloadHint);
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
                b.putString("notify_text", appDownloadHint);
                break;
        }

        msg.setData(b);
        handler.sendMessage(msg);
    }

    /**
     * Shows a short toast for results -2 and -1; any other result shows nothing.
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
