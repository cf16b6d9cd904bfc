/*
 * Turns a feed result into status-bar notifications for new lock screen themes. ScreenLockReceiver
 * passes an instance to ScreenLockApi.fetchNewThemes. onResult walks the returned array and keeps
 * items that are unread and of type newScreenLockTheme. It parses each kept item's content string
 * as JSON to get a theme code, and posts a notification only when no data file exists for that
 * code. Tapping the notification opens ThemeDisplayActivity with the whole feed item as JSON text
 * in the jason extra.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.qihoo360.launcher.screenlock.LockScreenService;
import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.core.ThemeDisplayActivity;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FeedsCallback implements ResultCallback2 {

    /**
     * Only its service field is used, as the Context for strings, layouts, intents and the
     * notification manager.
     */
    final ScreenLockReceiver receiver;

    FeedsCallback(ScreenLockReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResult(Object value, int errorCode) {
        // The error code is not consulted; a null value means nothing is posted.
        JSONArray jsonObject = (JSONArray)value;

        if (jsonObject != null) {
            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject jo = jsonObject.optJSONObject(i);
                DebugLog.error("getFeeds", "jo = " + jo.toString());
                String status = jo.optString("status");
                String title = jo.optString("title");
                String type = jo.optString("type");
                DebugLog.error("getFeeds", "status = " + status);

                // A missing status reads as an empty string, so items without one count as unread;
                // items of any other type are skipped.
                if (!"READ".equals(status) && "newScreenLockTheme".equals(type)) {
                    String themeStr = jo.optString("content");
                    DebugLog.error("getFeeds", "themeStr = " + themeStr);
                    JSONObject themeJSON = null;
                    try {
                        themeJSON = new JSONObject(themeStr);
                        DebugLog.error("getFeeds", "themeJSON.toString() = " + themeJSON.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (themeJSON != null) {
                        final String themeCode = themeJSON.optString("code");
                        DebugLog.error("TTT", "themeCode = " + themeCode);

                        File file = LockerFiles.getDataFile(themeCode);
                        // When the data file for the code already exists, the item is dropped.
                        if (!file.exists()) {
                            Notification noti = new Notification(R.drawable.ic_launcher_app,
                                    receiver.service.getString(R.string.notify_theme_update_info), System.currentTimeMillis());
                            // Both the ongoing and the auto-cancel flags end up set.
                            noti.flags |= Notification.FLAG_ONGOING_EVENT;
                            noti.contentView = new RemoteViews(receiver.service.getPackageName(), R.layout.new_theme_notification);
                            noti.contentView.setTextViewText(R.id.notifyInfoText, title);
                            noti.flags |= Notification.FLAG_AUTO_CANCEL;
                            Intent intent = new Intent(receiver.service, ThemeDisplayActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // The full feed item is handed to the activity, not just the parsed
                            // content.
                            intent.putExtra("jason", jo.toString());
                            // The request code comes from the service's sequence counter, which is
                            // advanced right after. PendingIntents with equal intents and equal
                            // request codes are shared, so differing codes keep
                            // FLAG_UPDATE_CURRENT from rewriting the extras of an earlier
                            // notification.
                            PendingIntent contentIntent = PendingIntent.getActivity(receiver.service,
                                    LockScreenService.getSequence(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            LockScreenService.nextSequence();
                            noti.contentIntent = contentIntent;
                            NotificationManager nm = (NotificationManager) receiver.service.getSystemService(
                                    Context.NOTIFICATION_SERVICE);
                            // The title is the tag and the id is fixed, so a new notification with
                            // the same title replaces the earlier one, while different titles
                            // stack.
                            nm.notify(title, R.string.app_name, noti);
                        }

                    }

                }
            }

        }

    }
}
