/*
 * Shows progress notifications for background work as a started service. Each start intent carries
 * an ACTION_TYPE, and handleAction keeps at most one NotificationTask per type in pendingActions,
 * creating it on first use and passing it the bundle. Progress and completion come back through
 * dispatchUpdate and dispatchFinish. Both look the task up by the same type and post its
 * notification under a shared tag, and a finish also drops the task. The service stops itself once
 * no tasks remain, and cancelAll cancels every id handed out so far.
 */
package com.qihoo360.launcher.screenlock.center.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUpdateNotification;
import unnamed.NotificationHandler;
import unnamed.NotificationTask;
import unnamed.SingleLauncherDownloadNotification;
import unnamed.ThemeDownloadNotification;
import unnamed.AppUpdateDownloadNotification;
import android.app.Activity;

public class NotificationCenter extends Service {

    /**
     * Shared by all instances; each new task takes the current value as its notification id, so
     * ids only grow while the process lives.
     */
    public static int nextId = 0;

    public static void dispatchUpdate(NotificationCenter center,
                                      int flags,
                                      Bundle bundle) {
        center.updateAction(flags, bundle);
    }

    public static void dispatchFinish(NotificationCenter center,
                                      int flags,
                                      Bundle bundle,
                                      boolean cancel) {
        center.finishAction(flags, bundle, cancel);
    }

    /**
     * Set in initState from the package name and used as the tag for every notify and cancel,
     * including the static cancelAll.
     */
    private static String tag = null;

    /**
     * True only while onStartCommand runs, so a finish reached during that call does not stop the
     * service.
     */
    private boolean inStartCommand = false;

    /**
     * Maps an action type, boxed as an Integer key, to its live task; it becomes null in
     * onDestroy, which is why every lookup checks for null first.
     */
    private Map pendingActions;

    private long lastNotifyTime = 0L;

    private NotificationManager notificationManager;

    private Handler handler = new NotificationHandler(this);

    @Override
    public void onCreate() {
        super.onCreate();

        initState();
    }

    @Override
    public int onStartCommand(Intent intent,
                              int flags,
                              int startId) {
        inStartCommand = true;

        super.onStartCommand(intent, flags, startId);

        if (intent != null) {
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                handleAction(bundle);
            }
        }

        inStartCommand = false;

        // START_STICKY lets the system restart the service with a null intent, which the null
        // check above skips.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        notificationManager = null;

        pendingActions.clear();
        pendingActions = null;
    }

    private void initState() {
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        pendingActions = new HashMap();
        tag = getPackageName() + ".NotificationCenter";
    }

    private void handleAction(Bundle bundle) {
        int action = bundle.getInt("ACTION_TYPE");
        String from = bundle.getString("weather_down");

        NotificationTask task = null;

        if (pendingActions != null) {
            // An existing task for this type is reused and restarted with the new bundle, so a
            // second start for a running type gets no second task or id.
            if (pendingActions.containsKey(action)) {
                task = (NotificationTask)pendingActions.get(action);
            }
        }

        if (task == null) {
            switch (action) {
                case 1:
                    task = new AppUpdateDownloadNotification(nextId++, handler);
                    break;
                case 2:
                    // Only the exact string "weather" under the weather_down key selects the
                    // three-argument form; a missing key gives null and the two-argument form.
                    if(from != null && from.equals("weather")) {
                        task = new ThemeDownloadNotification(nextId++, handler,true);
                    } else {
                        task = new ThemeDownloadNotification(nextId++, handler);
                    }
                    break;
                case 3:
                    task = new AppUpdateNotification(nextId++, handler);
                    break;
                case 4:
                    task = new SingleLauncherDownloadNotification(nextId++, handler);
                    break;
            }

            // An unknown action type leaves task null, so nothing is stored or started.
            if (pendingActions != null && task != null) {
                pendingActions.put(action, task);
            }
        }

        if (task != null) {
            task.onStart(bundle);
        }
    }

    private void updateAction(int flags, Bundle bundle) {
        int action = bundle.getInt("ACTION_TYPE");

        NotificationTask task = null;

        if (pendingActions != null) {
            if (pendingActions.containsKey(action)) {
                task = (NotificationTask)pendingActions.get(action);
            }
        }

        // Updates for a type with no pending task are dropped without posting anything.
        if (task != null) {
            task.onProgress(bundle);
            postNotification(task.getId(), task.getNotification(), flags);
        }
    }

    private void finishAction(int flags, Bundle bundle, boolean cancel) {
        int action = bundle.getInt("ACTION_TYPE");

        NotificationTask task = null;

        if (pendingActions != null) {
            if (pendingActions.containsKey(action)) {
                task = (NotificationTask)pendingActions.get(action);
            }
        }

        if (task != null) {
            task.onComplete(bundle);
            postNotification(task.getId(), task.getNotification(), flags);

            // The task is released and removed before the optional cancel, and its id is still
            // read afterwards for that cancel.
            task.release();

            pendingActions.remove(action);

            if (cancel) {
                notificationManager.cancel(tag, task.getId());
            }
        }

        // Runs whether or not a task was found, so a finish for an unknown type can still stop an
        // idle service.
        if (!inStartCommand && (pendingActions == null || pendingActions.size() == 0)) {
            stopSelf();
        }
    }

    private void postNotification(int id, Notification notification, int flags) {
        long now = System.currentTimeMillis();

        // flags 1: throttled update, posted at most once per second
        if (flags == 1) {
            // Example: last post at 10,000 ms; an update at 10,600 is skipped, while one at 11,000
            // is posted and becomes the new reference time.
            if (now - lastNotifyTime >= 1000L) {
                notificationManager.notify(tag, id, notification);
                lastNotifyTime = now;
            }
        } else {
            // Any other flags value posts at once and also restarts the one-second window, so a
            // throttled update right after it is skipped.
            notificationManager.notify(tag, id, notification);
            lastNotifyTime = now;
        }
    }

    public static void cancelAll() {
        Context context = RRLSApplication.getAppContext();
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Tasks got ids 0 to nextId - 1; each is cancelled under the shared tag.
        for (int id = nextId - 1; id >= 0; id--) {
            manager.cancel(tag, id);
        }

        // Once the notifications are cancelled, the service is stopped as well.
        context.stopService(new Intent(context, NotificationCenter.class));
    }

    public static class EmptyActivity extends Activity {

    	@Override
    	protected void onCreate(final Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    	}
    }
}
