/*
 * launcherIconStartsTheApp starts the replacement server, runs start and stops the server in every
 * case. start checks the application class, builds the launch activity and starts the services
 * that were asked for. It then drains the other started activities, answers the welcome screen if
 * one was started, and can simulate screen off. Each activity is shown through show, which builds
 * it, idles the main looper and calls capture. capture prints the visible texts, draws the decor
 * view into a bitmap, adds each lock layer's drawing with composeSurfaces and writes
 * target/start-<name>.png.
 */
package com.qihoo360.launcher.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import server.ReplacementServer;

import unnamed.LockLayerSurface;

/**
 * The app's start, as a device makes it: the host creates the manifest's application and starts
 * its MAIN/LAUNCHER activity, and the services that the app asks for. Run alone (README) it prints the screen's texts and writes a PNG
 * screenshot under target/; with -Dscreenoff=true the host then sends ACTION_SCREEN_OFF and shows
 * the activity that the app starts in answer. The replacement server of stubs/ answers for the
 * app's servers meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherIconStartsTheApp() throws Exception {
        // On BindException the test goes on, and whatever server already holds the port answers
        // the app's requests.
        try {
            ReplacementServer.start(new File("stubs/server/data"));
        } catch (BindException e) {
            System.out.println("[start] port 80 is taken: the server that holds it answers");
        }
        // finally stops the server even when start throws or an assert fails.
        try {
            start();
        } finally {
            ReplacementServer.stop();
        }
    }

    private static void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Compares the class name as a string, so the manifest must name RRLSApplication.
        assertEquals("com.qihoo360.launcher.screenlock.RRLSApplication", app.getClass().getName());
        // Resolves the MAIN/LAUNCHER activity as the home screen would; null would mean the
        // manifest declares none.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Activity main = show(launch, "launcher");
        assertNotNull(main);
        startServices(app);
        Intent opened;
        // Drains the application's started-activity queue and only prints each entry, so after
        // screen off the queue holds only what the broadcast started.
        while ((opened = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("[start] it also opened " + opened.getComponent().getClassName());
        }
        // The first run's welcome screen comes back done; the theme center then imports its themes.
        ShadowActivity.IntentForResult welcome = shadowOf(main).getNextStartedActivityForResult();
        // This is the main activity's own for-result queue, separate from the application queue
        // drained above. null means no welcome screen was started for a result.
        if (welcome != null) {
            shadowOf(main).receiveResult(welcome.intent, Activity.RESULT_OK, new Intent());
            // Gives background work about 3 seconds (30 × 100 ms), idling the main looper after
            // each sleep so posted results run before the second screenshot.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            capture(main, "launcher");
        }
        if (Boolean.getBoolean("screenoff")) {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            // idleFor advances the looper clock by 2 seconds, so delayed posts from the receiver
            // run before the started activities are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next;
            // Every activity started in answer is captured under the name screenoff, so a later
            // one overwrites target/start-screenoff.png.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                show(next, "screenoff");
            }
        }
    }

    /** The host starts the services that the app asked for, as Android would. */
    @SuppressWarnings("unchecked")
    private static void startServices(Application app) throws Exception {
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            // An intent with no component names no class to build and is skipped.
            if (service.getComponent() != null) {
                System.out.println("[start] service: " + service.getComponent().getClassName());
                // create, then startCommand with flags 0 and start id 1, as for a first start. The
                // idle that follows lets the service's posts run before the next service is built.
                Robolectric.buildService((Class<? extends Service>) Class.forName(
                        service.getComponent().getClassName()), service).create().startCommand(0, 1);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent, String name) throws Exception {
        String cls = intent.getComponent().getClassName();
        System.out.println("[start] " + name + ": " + cls);
        // Loads the class named by the intent's component, so the intent must be explicit.
        Activity activity = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(cls), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        capture(activity, name);
        return activity;
    }

    private static void capture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // A view that was never laid out has size 0, and createBitmap rejects 0, so 1×1 is the
        // smallest image.
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        root.draw(canvas);
        // Drawn after root.draw so the lock layers end up on top of the window's views.
        composeSurfaces(root, canvas);
        // The target directory must already exist; FileOutputStream does not create it.
        File out = new File("target/start-" + name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[start] screenshot: " + out.getAbsolutePath());
    }

    /** The device's compositor puts each lock layer's surface over the window. */
    private static void composeSurfaces(View view, Canvas canvas) {
        // A lock layer's children are not visited once the layer has drawn itself.
        if (view instanceof LockLayerSurface && view.getVisibility() == View.VISIBLE) {
            // Location in the window, because the canvas origin is the decor view's top-left
            // corner.
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // save and restore undo the translate, so later siblings are drawn at their own
            // offsets.
            canvas.save();
            canvas.translate(at[0], at[1]);
            ((LockLayerSurface) view).drawToCanvas(canvas);
            canvas.restore();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                composeSurfaces(((ViewGroup) view).getChildAt(i), canvas);
            }
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible hides its whole subtree, so the walk stops at it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[start]   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
