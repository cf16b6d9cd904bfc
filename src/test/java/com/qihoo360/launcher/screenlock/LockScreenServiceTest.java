package com.qihoo360.launcher.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppSettings;

/** The lock service: boot start, its start-up work, and the screen-off lock with its rules. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {
    private Application app;
    private ServiceController<LockScreenService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).saveScreenlockEnabled(true);
        AppSettings.getInstance(app).setSecureMode(false);
        LockScreenService.screenOffEnabled = false;
    }

    private void createService() {
        service = Robolectric.buildService(LockScreenService.class).create();
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void after(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Intent nextLock() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (LockScreenActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static boolean keyguardEnabled() {
        KeyguardManager km = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(km.newKeyguardLock(""));
        return lock.isEnabled();
    }

    @Test
    public void bootStartsTheLockService() {
        send(Intent.ACTION_BOOT_COMPLETED);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void createInstallsTheBuiltInThemeAndSetsTheAlarms() {
        createService();
        assertTrue(new File(app.getFilesDir().getParentFile(), "current_lock/theme/theme.xml").exists());
        assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        boolean three = false, fifteen = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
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
        after(150);
        Intent lock = nextLock();
        assertTrue(lock.getBooleanExtra("real_start_qihoo_lock", false));
    }

    @Test
    public void noLockWhenDisabled() {
        createService();
        AppSettings.getInstance(app).saveScreenlockEnabled(false);
        send(Intent.ACTION_SCREEN_OFF);
        after(1000);
        assertNull(nextLock());
    }

    @Test
    public void noLockDuringACall() {
        createService();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        send(Intent.ACTION_SCREEN_OFF);
        after(1000);
        assertNull(nextLock());
    }

    @Test
    public void listedTopAppDelaysTheLock() {
        app.getSharedPreferences("screenlock_main_preferences", 0).edit()
                .putInt("delay_lock_all_state", 1)
                .putString("delay_lock_app_list", "com.example.game,")
                .putInt("delay_lock_time", 3)
                .commit();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.example.game", "com.example.game.Play");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        createService();
        send(Intent.ACTION_SCREEN_OFF);
        after(1000);
        assertNull(nextLock());
        after(5000);
        assertTrue(nextLock().getBooleanExtra("real_start_qihoo_lock", false));
    }

    @Test
    public void enableAndUnlockDisableTheKeyguard() {
        createService();
        send("com.qihoo360.launcher.screenlock.ENABLE");
        assertFalse(keyguardEnabled());
        send("com.qihoo360.launcher.screenlock.DISABLE");
        assertTrue(keyguardEnabled());
        send("com.qihoo360.launcher.screenlock.UNLOCKED");
        assertFalse(keyguardEnabled());
    }

    @Test
    public void secureModeShowsTheLockAgainAfterAStopWithoutUnlock() {
        AppSettings.getInstance(app).setSecureMode(true);
        createService();
        send("com.qihoo360.launcher.screenlock.UNLOCKED_ONSTOP");
        after(150);
        assertTrue(nextLock().getBooleanExtra("real_start_qihoo_lock", false));
        assertEquals(app.getString(R.string.unsecure_unlock_toast), ShadowToast.getTextOfLatestToast());
    }
}
