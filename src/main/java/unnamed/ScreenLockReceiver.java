/*
 * Broadcast receiver owned by LockScreenService that turns system and app broadcasts into work for
 * the service. Screen-off may first reconcile the current theme key with its backup, then
 * schedules handler message 100 and a timed wake lock; screen-on cancels message 100 and wakes
 * waiters on two shared locks. Unlock, enable and disable actions become handler messages 300, 200
 * and 201. Other actions report widget statistics, cache music metadata, track call state, switch
 * themes on worker threads, or start the feed and update checks, whose callbacks post
 * notifications through this receiver's service.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.LockBootReceiver;
import com.qihoo360.launcher.screenlock.LockScreenService;
import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.core.LockScreenActivity;
import com.qihoo360.launcher.screenlock.core.util.DialogActivity2;
import com.qihoo360.launcher.screenlock.core.util.NewAppDialogActivity;
import com.qihoo360.launcher.screenlock.core.util.PassOrPatternDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenLockReceiver extends BroadcastReceiver {

    /**
     * Owning service; FeedsCallback, UpdateCheckCallback and RestartLockThread reach the service
     * through this field.
     */
    final LockScreenService service;

    public ScreenLockReceiver(LockScreenService service) {
        this.service = service;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        String action = intent.getAction();
        DebugLog.debug("lock-service", "mScreenReciever======" + action);

        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            DebugLog.debug("lockdbg", "screen off time:" + System.currentTimeMillis());
            // Cleared on screen-off and set again on screen-on.
            LockScreenService.triggerImmediately = false;

            // delay stays 0 unless a delay-lock app is in front; bContinue is cleared by the
            // branches that show a dialog instead of the lock screen.
            long delay = 0L;
            boolean bContinue = true;

            String currentTheme = LockScreenService.getConfig(service).getCurrentScreenlockKey();
            String currentBkpTheme = LockScreenService.getConfig(service).getCurrentScreenlockKeyBackup();
            // When no package is registered for the current key, the theme checks are skipped and
            // scheduling still depends only on whether locking is enabled.
            String packageName = ScreenLockRegistry.getInstance().getPackageById(currentTheme);

            if (packageName != null) {

                ThemeInfo mCurrentTheme = ThemeInfo.find(context, packageName);

                // Theme work happens only when the current key differs from its backup; equal keys
                // go straight to scheduling.
                if (!currentTheme.equals(currentBkpTheme)) {

                    // An unknown theme, or one with id 6 or lower, is rolled back to the backup
                    // key, and DialogActivity2 is shown with the rejected id in place of the lock
                    // screen.
                    if (mCurrentTheme == null || mCurrentTheme.getId() <= 6) {
                        LockScreenService.getConfig(service).setCurrentScreenlockKey(currentBkpTheme);
                        Intent dialog = new Intent(service, DialogActivity2.class);
                        dialog.putExtra("ThemeId", currentTheme);
                        dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        service.startActivity(dialog);
                        bContinue = false;
                    } else {

                        // Lock packages get PassOrPatternDialog with the theme id and the package;
                        // the current key is left as it is and the lock screen is not scheduled.
                        if(ScreenLockHelper.isLockPackage(packageName)) {
                            Intent pop = new Intent(context, PassOrPatternDialog.class);
                            pop.putExtra("THEME_ID", currentTheme);
                            pop.putExtra("SCREEN_LOCK_ID", packageName);
                            pop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(pop);
                            bContinue = false;
                        } else {

                            File file;
                            // When the rtz file for the key is missing, the preview and thumbnail
                            // bitmaps are saved under names built from the key. For key abc these
                            // are abc_preview_lockscreen_1 and abc_preview_lockscreen_1_thumbnail,
                            // and abc.rtz is extracted from the theme package.
                            File downloadTempFile = LockerFiles.getRtzFile(currentTheme);
                            file = downloadTempFile;

                            if (!file.exists()) {
                                ScreenLockHelper.saveBitmapToFile(mCurrentTheme.getPreview(), LockerFiles.getPreviewsDownloadDir(), currentTheme + "_preview_lockscreen_1");
                                ScreenLockHelper.saveBitmapToFile(mCurrentTheme.getOverview(),LockerFiles.getPreviewsDownloadDir(), currentTheme + "_preview_lockscreen_1_thumbnail");
                                // extract the theme file
                                mCurrentTheme.extractThemeFile(context, mCurrentTheme.getPackageName(), currentTheme + ".rtz");
                            }

                            // install the theme from the file
                            try {
                                // If the file still cannot be opened, the key is rolled back to
                                // the backup and scheduling goes ahead.
                                ThemeInstaller.installFromStream(new FileInputStream(file), service.getApplicationContext(), currentTheme);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                LockScreenService.getConfig(service).setCurrentScreenlockKey(currentBkpTheme);
                            }
                        }
                    }
                }
            }

            // The non-short-circuit & still calls isScreenlockEnabled when bContinue is already
            // false; a disabled lock cancels scheduling.
            bContinue = bContinue & LockScreenService.getConfig(service).isScreenlockEnabled();
            if (bContinue) {
                // Show lock screen delayed
                int delayControlValue = ScreenLockHelper.getDelayLockState(context);
                // Only states 1 and 2 allow a delay, and then only for the package of the top
                // running task.
                if (1 == delayControlValue || 2 == delayControlValue) {
                    ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
                    if (runningTasks != null && !runningTasks.isEmpty()) {
                        // Entries are matched with a trailing comma, so com.foo, is not found
                        // inside com.foobar,.
                        if (ScreenLockHelper.getDelayLockAppList(context).contains(runningTasks.get(0).topActivity.getPackageName() + ",")) {
                            DebugLog.debug("lockdbg", "delay lock running =  " + runningTasks.get(0).topActivity.getPackageName());

                            // getDelayLockTime is an index into intervalOptions, whose values are
                            // seconds; an option of 30 gives a delay of 30000 ms.
                            delay = ScreenLockHelper.intervalOptions[ScreenLockHelper.getDelayLockTime(context)] * 1000L;
                        }
                    }
                }

                // Message 100 comes due 100 ms after the delay, e.g. at 30100 ms; screen-on
                // removes it, so waking the screen within that window cancels it.
                service.handler.sendEmptyMessageDelayed(100, delay + 100);

                // The timed wake lock lasts 1900 ms past the message, e.g. 32000 ms, so it is
                // still held when the message comes due, and it releases itself when the timeout
                // ends.
                LockScreenService.getWakeLock(service).acquire(delay +  2000);
            }

            // Runs whether or not the lock was scheduled. Lock wallpaper type 1 forces the general
            // wallpaper type to 1 unless that type is already 1 or 2.
            int lockWallpaperType = LockScreenService.getConfig(service).getScreenlockWallpaperType();
            int oldWallpaperType = LockScreenService.getConfig(service).getWallpaperType();

            if (lockWallpaperType == 1
                    && oldWallpaperType != 1
                    && oldWallpaperType != 2) {
                LockScreenService.getConfig(service).setWallpaperType(1);
            }

        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            LockScreenService.triggerImmediately = true;
            // Each notify needs its monitor held and wakes at most one waiting thread.
            synchronized (LockScreenActivity.syncLock) {
                LockScreenActivity.syncLock.notify();
            }

            synchronized (TriggerManager.lock) {
                TriggerManager.lock.notify();
            }

            // Drops a pending show-lock message left from a recent screen-off.
            service.handler.removeMessages(100);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            if (LockScreenService.getConfig(service).isScreenlockEnabled()) {
                // Runs only while locking is enabled, and also clears the boot-completed flag if
                // it is set.
                service.resetKeyguard();
                if (LockBootReceiver.bootCompleted) {
                    LockBootReceiver.bootCompleted = false;
                }
            }
        } else if ("com.qihoo360.launcher.screenlock.UNLOCKED".equals(action)) {
            service.handler.sendEmptyMessage(300);
        } else if ("com.qihoo360.launcher.screenlock.UNLOCKED_ONSTOP".equals(action)) {
            if (AppSettings.getInstance().isSecureMode()) {
                // In secure mode message 100 is posted again after 100 ms and screen-off handling
                // is re-enabled.
                service.handler.sendEmptyMessageDelayed(100, 100);
                LockScreenService.screenOffEnabled = true;
            }
        } else if ("com.qihoo360.launcher.screenlock.ENABLE".equals(action)) {
            // Enable and disable are forwarded as messages 200 and 201 for the service handler to
            // act on.
            service.handler.sendEmptyMessage(200);
        } else if ("com.qihoo360.launcher.screenlock.DISABLE".equals(action)) {
            service.handler.sendEmptyMessage(201);
        } else if("com.qihoo360.launcher.screenlock.alarm".equals(action)) {

            DebugLog.info("lock-service", action);

            // Reports the current theme name when one is set, then which floating widgets are in
            // use. Weather is reported whenever it is enabled, with mode 1 (the default) counted
            // as mini; the other widgets are reported only once their setting has changed.
            String currentTheme = ContentCacheHelper.getCurrentThemeName(context);
            if (StringUtils.isNotEmpty(currentTheme)) {
                StatManager.reportCurrentTheme(currentTheme);
            }

            if (ScreenLockHelper.isWeatherEnabled(context)) {
                int weatherMode = FloatViewSettings.getMode(context, "weather", 1);
                if(weatherMode == 1) {
                    StatManager.reportDragWidget("mini_weather");
                } else {
                    StatManager.reportDragWidget("normal_weather");
                }
            }

            if (FloatViewSettings.isChanged(context, "miss_call_and_sms", false)) {
                StatManager.reportDragWidget("miss_call_and_sms");
            }

            if(FloatViewSettings.isChanged(context, "music_float_view", false)) {
                int musicPlayerMode = FloatViewSettings.getMode(context, "music_float_view", 1);
                if (musicPlayerMode == 1) {
                    StatManager.reportDragWidget("mini_music_float_view");
                } else {
                    StatManager.reportDragWidget("normal_music_float_view");
                }
            }

            if(FloatViewSettings.isChanged(context, "text", false)) {
                int textMode = FloatViewSettings.getMode(context, "text", 1);
                if (textMode == 1) {
                    StatManager.reportDragWidget("mini_text");
                } else {
                    StatManager.reportDragWidget("normal_text");
                }
            }

        } else if ("com.android.music.playstatechanged".equals(action) ||
                "com.android.music.metachanged".equals(action) ||
                "com.miui.player.playstatechanged".equals(action) ||
                "com.miui.player.metachanged".equals(action)) {
            // Each music broadcast replaces the shared bundle with its extras, so only the latest
            // track state is kept.
            LockScreenService.setSharedBundle(intent.getExtras());
            DebugLog.debug("LockScreenService", "on Receive broadcast:");
            DebugLog.debug("LockScreenService", "  id="
                    + LockScreenService.getSharedBundle().getLong("id", -1L));
            DebugLog.debug("LockScreenService", "  artist="
                    + LockScreenService.getSharedBundle().getString("artist"));
            DebugLog.debug("LockScreenService", "  album=" + LockScreenService.getSharedBundle().getString("album"));
            DebugLog.debug("LockScreenService", "  track=" + LockScreenService.getSharedBundle().getString("track"));
            DebugLog.debug("LockScreenService", "  playing="
                    + LockScreenService.getSharedBundle().getBoolean("playing", false));
        } else if ("com.qihoo360.launcher.taskmanager.REFRESH".equals(action)) {
            // Only answers a refresh that the lock screen requested. The flag is cleared whether
            // or not the toast is shown, and a missing free-memory value shows as 0.
            if (LockScreenActivity.freeMemoryRequested) {
                Bundle bundle = intent.getExtras();
                if(bundle != null && ScreenLockHelper.isToastHidden(service)) {
                    long freeMemory = bundle.getLong("taskmanager_free_memory");
                    Toast.makeText(context, context.getResources().getString(R.string.free_memory_toast, freeMemory), Toast.LENGTH_LONG).show();
                }
                LockScreenActivity.freeMemoryRequested = false;
            }
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equalsIgnoreCase(action) ||
                "android.intent.action.PHONE_STATE_2".equalsIgnoreCase(action) ||
                "android.intent.action.PHONE_STATE2".equalsIgnoreCase(action) ||
                "android.intent.action.DUAL_PHONE_STATE".equalsIgnoreCase(action) ||
                "android.intent.action.PHONE_STATE_EXT".equalsIgnoreCase(action)) {
            // Several action names are treated alike. Ringing and off-hook mark an activity as
            // started, idle clears it, and any other or missing state leaves it unchanged.
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            DebugLog.debug("lockdbg", "---------action:" + action + " state:" + state);

            if (TelephonyManager.EXTRA_STATE_RINGING.equalsIgnoreCase(state)) {
                LockScreenService.setActivityStarted(service, true);
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equalsIgnoreCase(state)) {
                LockScreenService.setActivityStarted(service, true);
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equalsIgnoreCase(state)) {
                LockScreenService.setActivityStarted(service, false);
            }
        } else if (Intent.ACTION_NEW_OUTGOING_CALL.equalsIgnoreCase(action)) {
            LockScreenService.setActivityStarted(service, true);
            DebugLog.debug("lockdbg", "new outgoing call");
        } else if ("com.qihoo360.launcher.screenlock.switch".equals(action)) {
            // With the lock activity destroyed, only the theme is switched. Otherwise, outside
            // pass-lock mode, the lock screen is told to finish and RestartLockThread switches the
            // theme and re-posts message 100. In pass-lock mode nothing happens.
            if (LockScreenActivity.destroyed) {
                DebugLog.debug("lockdbg", "-------------just to switch theme");
                (new SwitchThemeThread(this, context)).start();
            } else if (!AppSettings.getInstance().isPassLockMode()) {
                Intent intent1 = new Intent("com.qihoo360.launcher.screenlock.ACTION_FINISH_LOCK");
                RRLSApplication.getAppContext().sendBroadcast(intent1);
                (new RestartLockThread(this, context)).start();
            }
        } else if ("com.qihoo360.launcher.screenlock.getfeeds".equals(action)) {
            DebugLog.error("TTT", "got COM_QIHOO_ACTION_GET_FEEDS ==========================");
            // The result arrives in FeedsCallback, which posts the new-theme notifications.
            ScreenLockApi.fetchNewThemes(new FeedsCallback(this));
        } else if ("com.qihoo360.launcher.screenlock.getappupdate".equals(action)) {
            DebugLog.error("TTT", "got COM_QIHOO_ACTION_GET_APP_UPDATE ==========================");

            PackageInfo info = null;
            PackageManager manager = service.getPackageManager();

            try {
                info = manager.getPackageInfo("com.qihoo360.launcher", 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The update check goes on only when the package looked up above is absent.
            if (info == null) {
                ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
                if (runningTasks != null && !runningTasks.isEmpty()) {

                    DebugLog.debug("TTT", "running =  " + runningTasks.get(0).topActivity.getClassName());

                    // The check is skipped while the new-app dialog is on top or an update_app
                    // download is already in progress.
                    if ("com.qihoo360.launcher.screenlock.core.util.NewAppDialogActivity".equals(runningTasks.get(0).topActivity.getClassName())) {
                        return;
                    }
                }

                if (DownloadManager.getInstance().containsUrl("update_app")) {
                    DebugLog.debug("TTT", "UPDATE_APP is in downloading");
                    return;
                }

                String langStr = AppSettings.getInstance().getVersionName();
                int versionCode = 0;
                try {
                    // This app's own version code, or 0 if the lookup fails, goes both to the
                    // request and to UpdateCheckCallback for comparison.
                    versionCode = service.getPackageManager().getPackageInfo("com.qihoo360.launcher.screenlock", 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                final int finalVersionCode = versionCode;
                ScreenLockApi.fetchItems(langStr, finalVersionCode, new UpdateCheckCallback(this, finalVersionCode));
            }
        } else if ("com.qihoo360.launcher.screenlock.downloadinstallapp".equals(action)) {
            Bundle b = intent.getExtras();
            String jason = b.getString("jason");
            JSONObject jo = null;

            try {
                // The text is parsed only to check that it is valid JSON; the original string is
                // forwarded, and invalid text starts nothing.
                jo = new JSONObject(jason);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jo != null) {
                Intent i = new Intent(service, NewAppDialogActivity.class);
                i.putExtra("jason", jason);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                service.startActivity(i);
            }

        }
    }
}
