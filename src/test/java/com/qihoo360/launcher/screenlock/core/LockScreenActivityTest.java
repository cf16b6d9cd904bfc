/*
 * Tests the lock screen under Robolectric: unlocking by the theme's slider, the PIN and pattern
 * policies, the Home key and the launcher choice, the back-and-volume chord with and without
 * secure mode, a damaged theme file, and auto screen-off. setUp turns secure mode off and creates
 * the lock service, which installs the built-in theme the lock screen draws. Each test then builds
 * the activity, mostly through showLock, which keeps the controller so tearDown can stop the
 * activity's UI thread. Touch input goes to the current layer or to the lock view's children, and
 * idle() runs the main-thread work that follows, such as finishing the activity.
 */
package com.qihoo360.launcher.screenlock.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.qihoo360.launcher.screenlock.LockScreenService;
import com.qihoo360.launcher.screenlock.R;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.AppSettings;
import unnamed.BaseElement;
import unnamed.LockLayerSurface;
import unnamed.LockPaths;
import unnamed.ParameterContainer;
import unnamed.PatternCell;
import unnamed.ScreenLockHelper;
import unnamed.ScreenLockPasswordUtils;
import unnamed.ThemeConfig;

/** The lock screen: unlock by the theme's action, the Home key, secure mode and auto screen-off. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {
    private Application app;
    private ActivityController<LockScreenActivity> lock;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with secure mode off; only secureModeIgnoresTheBackVolumeChord turns
        // it on.
        AppSettings.getInstance(app).setSecureMode(false);
        // the lock service installs the built-in theme the lock screen draws
        Robolectric.buildService(LockScreenService.class).create();
    }

    @After
    public void tearDown() {
        if (lock != null) {
            lock.get().stopUiThread();
        }
    }

    private LockScreenActivity showLock() {
        Intent intent = new Intent(app, LockScreenActivity.class).putExtra("real_start_qihoo_lock", true);
        // setup runs create through resume, so the lock is drawn and ready for input when this
        // returns.
        lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup();
        return lock.get();
    }

    private void idle() {
        // Runs the work queued on the main looper, so finish calls and broadcasts posted by a
        // touch or click take effect before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void installHome(String pkg) {
        // Registers an activity with a MAIN, HOME and DEFAULT filter, so the package manager
        // resolves it as a launcher.
        ComponentName home = new ComponentName(pkg, pkg + ".Home");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
    }

    private static MotionEvent touch(int action, float x, float y) {
        // The down time is 0 and there is no meta state; the event time is the current uptime.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /** Drags the built-in theme's slider onto its target, as a finger does. */
    private void slideToUnlock(LockScreenActivity activity) {
        BaseElement slider = ParameterContainer.getTimeline("slider");
        BaseElement target = ParameterContainer.getTimeline("target");
        LockLayerSurface layer = LockScreenActivity.getLockViewBuilder(activity).currentLayer;
        // Values 2 and 3 of each timeline are the element's x and y; the drag goes down on the
        // slider, moves onto the target and lifts there.
        float tx = target.getValue(2), ty = target.getValue(3);
        layer.onTouchEvent(touch(MotionEvent.ACTION_DOWN, slider.getValue(2), slider.getValue(3)));
        layer.onTouchEvent(touch(MotionEvent.ACTION_MOVE, tx, ty));
        layer.onTouchEvent(touch(MotionEvent.ACTION_UP, tx, ty));
        idle();
    }

    @Test
    public void slidingTheThemesSliderOntoItsTargetUnlocks() {
        LockScreenActivity activity = showLock();
        slideToUnlock(activity);
        assertTrue(activity.isFinishing());
        boolean unlocked = false;
        // The unlock must send the UNLOCKED broadcast; any matching intent among those sent
        // counts.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            unlocked |= "com.qihoo360.launcher.screenlock.UNLOCKED".equals(sent.getAction());
        }
        assertTrue(unlocked);
    }

    @Test
    public void withAPinTheUnlockAsksForIt() throws Exception {
        ScreenLockPasswordUtils.savePassword(app, "1234");
        ScreenLockPasswordUtils.setPatternPolicy(app, 1);
        ScreenLockPasswordUtils.setPatternPolicyEnabled(app, true);
        LockScreenActivity activity = showLock();
        slideToUnlock(activity);
        // With pattern policy 1 and a saved password, the slide leads to a PIN view whose child 1
        // is the entry and child 2 the confirm button.
        ViewGroup pin = (ViewGroup) LockScreenActivity.getLockView(activity);
        EditText entry = (EditText) pin.getChildAt(1);
        entry.setText("0000");
        pin.getChildAt(2).performClick();
        idle();
        // The wrong PIN 0000 must leave the lock open; only 1234 finishes it.
        assertFalse(activity.isFinishing());
        entry.setText("1234");
        pin.getChildAt(2).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withTheTrailOffThePatternDrawsNoTrailAndTheRightOneUnlocks() {
        ScreenLockPasswordUtils.savePattern(app, Arrays.asList(PatternCell.of(0, 0), PatternCell.of(0, 1), PatternCell.of(0, 2)));
        ScreenLockPasswordUtils.setPatternPolicyEnabled(app, true);
        ScreenLockHelper.setPatternVisible(app, false);
        LockScreenActivity activity = showLock();
        slideToUnlock(activity);
        View grid = ((ViewGroup) LockScreenActivity.getLockView(activity)).getChildAt(1);
        // The three touches hit the centres of the top row: height / 6 for y and width × (2c + 1)
        // / 6 for x, so columns 0, 1 and 2 fall at 1/6, 3/6 and 5/6 of the width.
        float y = grid.getHeight() / 6f;
        for (int column = 0; column < 3; column++) {
            grid.dispatchTouchEvent(touch(column == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    grid.getWidth() * (column * 2 + 1) / 6f, y));
        }
        Bitmap shot = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(shot));
        // along the picked row only the grey dots show: no blue trail, no blue picked dot
        for (int x = 0; x < shot.getWidth(); x++) {
            // Grey pixels have equal red and blue, so a blue trail or blue picked dot anywhere on
            // the row would break this equality.
            assertEquals(Color.red(shot.getPixel(x, (int) y)), Color.blue(shot.getPixel(x, (int) y)));
        }
        // Lifting on the third cell completes the saved pattern, so the lock finishes.
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, grid.getWidth() * 5 / 6f, y));
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeKeyGoesToTheRealLauncher() {
        installHome("com.example.home");
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addCategory(Intent.CATEGORY_DEFAULT).setClass(app, LockScreenActivity.class);
        // Built with only create and a Home intent: the activity must hand off to the installed
        // launcher and finish.
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, home).create().get();
        assertEquals("com.example.home.Home", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chosenLauncherBecomesTheHomeTarget() {
        // with two other launchers the choice is the user's (rows: none, two own launchers, others)
        installHome("com.example.home");
        installHome("com.example.other");
        LockHomeKeyActivity activity = Robolectric.buildActivity(LockHomeKeyActivity.class).setup().get();
        activity.findViewById(R.id.choose_launcher).performClick();
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Per the comment above, row 3 is the first other launcher; the assert only checks the
        // prefix because which of the two lands there is not fixed.
        list.performItemClick(null, 3, 3);
        assertTrue(AppSettings.getInstance(app).getHomePkg().startsWith("com.example."));
    }

    /**
     * Depth-first search of the view tree for the first ListView; returns null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void secureModeIgnoresTheBackVolumeChord() {
        AppSettings.getInstance(app).setSecureMode(true);
        LockScreenActivity activity = showLock();
        // Back and then volume up is the chord; secure mode must ignore it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backVolumeChordDismissesWithoutPolicy() {
        LockScreenActivity activity = showLock();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aThemeFileCutShortStillShowsALockThatTheChordDismisses() throws Exception {
        try (FileOutputStream out = new FileOutputStream(LockPaths.getThemeXmlPath(app))) {
            out.write("<theme name=\"t\"><layer".getBytes("UTF-8"));
        }
        // Clears the static theme root, so the cut-short file rather than a theme already held in
        // memory is what the lock screen gets.
        ThemeConfig.root = null;
        LockScreenActivity activity = showLock();
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void idleLockTurnsTheScreenOff() {
        // option 1 of the auto screen-off list: 15 seconds
        AppSettings.getInstance(app).setAutoTurnOffScreenTime(1);
        showLock();
        KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // With the 15-second option, 14 seconds must leave the keyguard unlocked and 2 more (16 in
        // total) must lock it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(14));
        idle();
        assertFalse(km.isKeyguardLocked());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        idle();
        assertTrue(km.isKeyguardLocked());
    }
}
