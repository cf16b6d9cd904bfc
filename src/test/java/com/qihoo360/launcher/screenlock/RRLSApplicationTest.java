/*
 * Checks what the process does when it starts and when memory runs low. Robolectric builds the
 * application named in the manifest, whose onCreate stores a static app context, installs the
 * default uncaught-exception handler and sets the default theme file name. onLowMemory takes one
 * of two paths, depending on the static LockScreenActivity.destroyed flag that the tests set: it
 * finishes and restarts a live lock, or it empties the bitmap cache.
 */
package com.qihoo360.launcher.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BitmapCache;
import unnamed.CrashHandler;
import unnamed.UpgradeConfig;

/**
 * The process start: the host builds the manifest's application, whose onCreate sets up the
 * loaders and the crash handler; onLowMemory finishes a live lock or empties the bitmap cache.
 */
@RunWith(RobolectricTestRunner.class)
public class RRLSApplicationTest {

    @After
    public void noLock() {
        // The flag is static; setting it back to true keeps one test's live lock from leaking into
        // the next.
        LockScreenActivity.destroyed = true;
    }

    @Test
    public void processStartsWithTheApplication() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof RRLSApplication);
        assertNotNull(RRLSApplication.getAppContext());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The default theme file name is the default theme package name string with .rtz added.
        assertEquals(app.getString(R.string.default_theme_package_name) + ".rtz", UpgradeConfig.defaultThemeFile);
    }

    @Test
    public void lowMemoryWithLiveLockFinishesAndRestartsIt() {
        RRLSApplication app = (RRLSApplication) RuntimeEnvironment.getApplication();
        // False marks a lock screen as live, which selects the finish-and-restart path.
        LockScreenActivity.destroyed = false;
        app.onLowMemory();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The finish request must be the last broadcast sent.
        assertEquals("com.qihoo360.launcher.screenlock.ACTION_FINISH_LOCK", sent.get(sent.size() - 1).getAction());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), service.getComponent().getClassName());
        // The service is restarted with a flag asking it to lock immediately.
        assertTrue(service.getBooleanExtra("EXTRA_KEY_TRIGGER_IMMEDIATELY", false));
    }

    @Test
    public void lowMemoryWithoutLockEmptiesTheBitmapCache() {
        RRLSApplication app = (RRLSApplication) RuntimeEnvironment.getApplication();
        // A small 4x4 bitmap under a known key shows whether the cache got emptied.
        BitmapCache.getInstance().putBitmap("lowmem", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        app.onLowMemory();
        assertNull(BitmapCache.getInstance().getBitmap("lowmem"));
        // This path starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
