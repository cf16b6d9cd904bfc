/*
 * Tests the lock service under Robolectric. Each test builds the service or sends a broadcast to
 * the app, runs the main looper, then reads back what the host recorded: started activities and
 * services, alarms, notifications, keyguard state, toasts, files and provider rows. setUp turns
 * the lock on and secure mode off and clears LockScreenService.screenOffEnabled, so tests that
 * need other settings change them before or after createService, depending on which moment the
 * service reads them. Delays are covered by moving the paused looper's clock with after(), while
 * work on other threads is polled with waitFor.
 */
package com.qihoo360.launcher.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;
import com.qihoo360.launcher.screenlock.core.ThemeDisplayActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import unnamed.AppSettings;
import unnamed.LocalThemesColumns;
import unnamed.LockerFiles;

/** The lock service: boot start, its start-up work, and the screen-off lock with its rules. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {
    private Application app;
    /**
     * Set only by createService; tests that build no service leave it null.
     */
    private ServiceController<LockScreenService> service;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Settings are stored through the app's own singleton, so the service reads these values
        // whenever it checks them.
        AppSettings.getInstance(app).saveScreenlockEnabled(true);
        AppSettings.getInstance(app).setSecureMode(false);
        // The flag is static and would otherwise keep whatever an earlier test in the same process
        // left in it.
        LockScreenService.screenOffEnabled = false;
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that never started the server.
        ReplacementServer.stop();
    }

    private void createService() {
        // create() runs onCreate only; no onStartCommand is delivered, so the tests cover only
        // what the service sets up when it is created.
        service = Robolectric.buildService(LockScreenService.class).create();
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        // Delivers the broadcast and runs every task that is due now, but not tasks posted with a
        // delay; after() is for those.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void after(long millis) {
        // Moves the looper clock forward and runs each delayed task whose time falls inside the
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 50 ms each, about 10 s of real time, idling the looper each
        // round so callbacks that background threads post to the main thread get to run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A condition still false after the last round fails the test here.
        assertTrue(done.getAsBoolean());
    }

    private Intent nextLock() {
        Intent next;
        // Drains the started-activity queue until it reaches a lock screen intent; every intent
        // before it is consumed and lost, and null means none was started.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (LockScreenActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static boolean keyguardEnabled() {
        KeyguardManager km = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        // Reads the keyguard state through the shadow of a freshly made lock rather than the
        // service's own lock object.
        ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(km.newKeyguardLock(""));
        return lock.isEnabled();
    }

    @Test
    public void bootStartsTheLockService() {
        // The boot broadcast reaches the manifest receiver, which is expected to start the
        // service.
        send(Intent.ACTION_BOOT_COMPLETED);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void createInstallsTheBuiltInThemeAndSetsTheAlarms() {
        createService();
        // The built-in theme is unpacked under the app's data directory, which is the parent of
        // its files directory.
        assertTrue(new File(app.getFilesDir().getParentFile(), "current_lock/theme/theme.xml").exists());
        // The service goes foreground with notification id 1.
        assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        boolean three = false, fifteen = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Calendar.getInstance uses the default time zone, so the hour is checked in local
            // time.
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // A match needs both the local hour and a repeat interval of one day; a one-off alarm
            // at 3 o'clock would not count.
            three |= at.get(Calendar.HOUR_OF_DAY) == 3 && alarm.getIntervalMs() == AlarmManager.INTERVAL_DAY;
            fifteen |= at.get(Calendar.HOUR_OF_DAY) == 15 && alarm.getIntervalMs() == AlarmManager.INTERVAL_DAY;
        }
        assertTrue(three && fifteen);
        // auto_update is on by default: feeds and app update checks are scheduled too
        assertTrue(alarms.getScheduledAlarms().size() >= 4);
    }

    @Test
    public void screenOffStartsTheLockScreen() {
        createService();
        send(Intent.ACTION_SCREEN_OFF);
        // The lock is expected within 150 ms of screen-off on the looper clock.
        after(150);
        Intent lock = nextLock();
        // The extra marks a real start of the lock, as opposed to any other launch of the
        // activity.
        assertTrue(lock.getBooleanExtra("real_start_qihoo_lock", false));
    }

    @Test
    public void noLockWhenDisabled() {
        createService();
        // The setting is turned off after the service is created, so this checks that it is read
        // at screen-off rather than captured in onCreate.
        AppSettings.getInstance(app).saveScreenlockEnabled(false);
        send(Intent.ACTION_SCREEN_OFF);
        // Waiting 1000 ms, well past the usual 150 ms, means a merely late start would still be
        // caught.
        after(1000);
        assertNull(nextLock());
    }

    @Test
    public void noLockDuringACall() {
        createService();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Off-hook stands for a call in progress.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        send(Intent.ACTION_SCREEN_OFF);
        after(1000);
        assertNull(nextLock());
    }

    @Test
    public void listedTopAppDelaysTheLock() {
        // Delay-lock settings go straight into the service's preferences file. The app list ends
        // with a comma, and the delay time is 3.
        app.getSharedPreferences("screenlock_main_preferences", 0).edit()
                .putInt("delay_lock_all_state", 1)
                .putString("delay_lock_app_list", "com.example.game,")
                .putInt("delay_lock_time", 3)
                .commit();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.example.game", "com.example.game.Play");
        // The shadow makes the listed app's activity the top task that the service sees.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        // Preferences and task list are set before the service exists, so they are in place
        // whenever it reads them.
        createService();
        send(Intent.ACTION_SCREEN_OFF);
        after(1000);
        // No lock at 1 s and one by 6 s on the looper clock: the listed app pushes the lock back
        // without cancelling it.
        assertNull(nextLock());
        after(5000);
        assertTrue(nextLock().getBooleanExtra("real_start_qihoo_lock", false));
    }

    @Test
    public void delayLockWithNoRunningTaskStillLocks() {
        // Same list but no running task is set, so there is no top activity to match against, and
        // no delay time is stored.
        app.getSharedPreferences("screenlock_main_preferences", 0).edit()
                .putInt("delay_lock_all_state", 1)
                .putString("delay_lock_app_list", "com.example.game,")
                .commit();
        createService();
        send(Intent.ACTION_SCREEN_OFF);
        after(150);
        assertTrue(nextLock().getBooleanExtra("real_start_qihoo_lock", false));
    }

    @Test
    public void enableAndUnlockDisableTheKeyguard() throws Exception {
        createService();
        // ENABLE lowers the keyguard, DISABLE raises it again.
        send("com.qihoo360.launcher.screenlock.ENABLE");
        assertFalse(keyguardEnabled());
        send("com.qihoo360.launcher.screenlock.DISABLE");
        assertTrue(keyguardEnabled());
        // Another app's command is not taken.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        // The broadcast goes out through that package's context rather than the app's own.
        app.createPackageContext(other.packageName, 0).sendBroadcast(new Intent("com.qihoo360.launcher.screenlock.ENABLE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(keyguardEnabled());
        // UNLOCKED lowers the keyguard as ENABLE does.
        send("com.qihoo360.launcher.screenlock.UNLOCKED");
        assertFalse(keyguardEnabled());
    }

    @Test
    public void secureModeShowsTheLockAgainAfterAStopWithoutUnlock() {
        // Secure mode is on before create, unlike in every other test here.
        AppSettings.getInstance(app).setSecureMode(true);
        createService();
        // Reports that the lock stopped without an unlock; in secure mode the service shows the
        // lock again and explains why with a toast.
        send("com.qihoo360.launcher.screenlock.UNLOCKED_ONSTOP");
        after(150);
        assertTrue(nextLock().getBooleanExtra("real_start_qihoo_lock", false));
        assertEquals(app.getString(R.string.unsecure_unlock_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedsBroadcastNotifiesTheNewThemeWhichOpensItsDisplay() throws Exception {
        Path themes = tmp.newFolder("themes").toPath();
        for (String f : new String[] {"night.json", "night.rtz"}) {
            // Only the night theme's descriptor and package are served; the server is rooted at
            // the folder above themes.
            Files.copy(Paths.get("stubs/server/data/themes", f), themes.resolve(f));
        }
        ReplacementServer.start(themes.getParent().toFile());
        createService();
        // Asks the service to fetch feeds, which involves a network round trip off the main
        // thread, hence the waitFor below.
        send("com.qihoo360.launcher.screenlock.getfeeds");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by tag (the theme's name) and id (the app_name string's
        // resource id).
        waitFor(() -> shadowOf(nm).getNotification("Night", R.string.app_name) != null);
        // Firing the content intent and idling starts whatever activity the pending intent
        // targets.
        shadowOf(nm).getNotification("Night", R.string.app_name).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent display = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeDisplayActivity.class.getName(), display.getComponent().getClassName());
        // The extra holds JSON whose content field is itself a JSON string; the theme code is two
        // levels down.
        assertEquals("night", new JSONObject(new JSONObject(display.getStringExtra("jason")).getString("content")).getString("code"));
    }

    @Test
    public void removedThemePackageDeletesItsThemeAndReinstallsTheDefault() throws Exception {
        createService();
        // Files the service keeps for the night theme: its package and its data.
        File rtz = LockerFiles.getRtzFile("night"), data = LockerFiles.getDataFile("night");
        Files.copy(Paths.get("stubs/server/data/themes/night.rtz"), rtz.toPath(), REPLACE_EXISTING);
        Files.write(data.toPath(), "{}".getBytes());
        ContentResolver cr = app.getContentResolver();
        ContentValues row = new ContentValues();
        row.put("code", "night");
        row.put("theme_installed", 1);
        // A row marking night as installed, so the removal has a row to delete.
        cr.insert(LocalThemesColumns.CONTENT_URI, row);
        File themeXml = new File(app.getFilesDir().getParentFile(), "current_lock/theme/theme.xml");
        // Deleting the current theme file lets its reappearance show that the default was
        // installed again.
        assertTrue(themeXml.delete());
        // Robolectric registers manifest receivers by action only, so the package: intent is handed to them
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.qihoo360.launcher.locktheme.themenight"));
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_REMOVED))) {
            // Each receiver is called directly with the package: intent, on the test thread.
            receiver.onReceive(app, removed);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Both files must be gone; either one left fails the test.
        assertFalse(rtz.exists() || data.exists());
        try (Cursor c = cr.query(LocalThemesColumns.CONTENT_URI, null, "code=?", new String[] {"night"}, null)) {
            // The night row must be gone from the local themes provider.
            assertEquals(0, c.getCount());
        }
        assertTrue(themeXml.exists()); // no theme left installed: the default is installed again
    }

    @Test
    public void switchBroadcastAppliesAnotherLocalTheme() throws Exception {
        // External storage is reported mounted before the service is created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        createService();
        // The night package is put where the service looks for local themes.
        Files.copy(Paths.get("stubs/server/data/themes/night.rtz"), LockerFiles.getRtzFile("night").toPath(), REPLACE_EXISTING);
        ContentValues row = new ContentValues();
        row.put("code", "night");
        row.put("name", "Night");
        row.put("versionName", "1.1");
        row.put("theme_installed", -1);
        app.getContentResolver().insert(LocalThemesColumns.CONTENT_URI, row);
        send("com.qihoo360.launcher.screenlock.switch");
        // The switch completes off the main thread, so the test polls for the new current key.
        waitFor(() -> "night".equals(AppSettings.getInstance(app).getCurrentScreenlockKey()));
    }

    @Test
    public void taskManagerRefreshToastsTheFreedMemoryTheLockAskedFor() {
        createService();
        // Without this flag the refresh broadcast is expected to show no toast.
        LockScreenActivity.freeMemoryRequested = true; // set by the lock's freeMemory() on exit
        // The freed amount travels as a long extra.
        app.sendBroadcast(new Intent("com.qihoo360.launcher.taskmanager.REFRESH").putExtra("taskmanager_free_memory", 42L));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is formatted with the freed amount, and the flag is cleared so that only one
        // toast answers the request.
        assertEquals(app.getString(R.string.free_memory_toast, 42L), ShadowToast.getTextOfLatestToast());
        assertFalse(LockScreenActivity.freeMemoryRequested);
    }
}
