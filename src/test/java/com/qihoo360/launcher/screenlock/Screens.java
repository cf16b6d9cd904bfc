/*
 * Helpers shared by the UI tests, all built on Robolectric's paused main looper, which only runs
 * posted work when idle() is called. Activities are built from the intents that earlier activities
 * or the app recorded as started, and each step ends by idling the looper so the posted work is
 * done. Dialog helpers walk the view tree of the last dialog shown, matching or collecting
 * TextView text. draw() turns a list of grid cells into one synthetic down, move and up touch
 * sequence.
 */
package com.qihoo360.launcher.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test support: starts the activity the previous one started (with the intent it sent), clicks
 * views by id or by text, waits for background work, and draws on views with touch events.
 */
public final class Screens {

    /**
     * Only static helpers; no instances.
     */
    private Screens() {
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start and resume to visible; idling afterwards
        // runs what those callbacks posted.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller;
    }

    /** The activity that from started last, which must be of the given class, started. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // Consumes the next started intent; anything the activity started before it must already
        // have been taken.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Turns the screen off and shows the lock screen that the app starts in answer. */
    public static LockScreenActivity screenOff() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Gives the app's delayed lock start 150 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Intent started;
        do {
            // Other started activities are skipped. The test fails once the queue runs out without
            // a lock screen.
            started = shadowOf(app).getNextStartedActivity();
            assertNotNull("the lock screen was not started", started);
        } while (!LockScreenActivity.class.getName().equals(started.getComponent().getClassName()));
        return Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 s, idling the looper each round; a condition still
     * false at the end fails the test.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Clicks the view showing exactly this text in the dialog shown last. */
    public static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // Searches the dialog's whole decor view depth-first and returns the first match.
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in the dialog", view);
        view.performClick();
        idle();
    }

    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog gives an empty string, not null.
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static View find(View view, String text) {
        // contentEquals compares against any CharSequence, such as spanned text, where equals on a
        // String would fail.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(View view) {
        // Each TextView contributes its text and every child adds a newline; views without text
        // give empty lines.
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append('\n').append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Draws through the cells (row * 3 + column) of a 3x3 grid filling the view, as one touch. */
    public static void draw(View grid, int... cells) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // The cell's column picks the centre of one third of the width. For cell 5, 5 % 3 = 2
            // gives x = width * 5 / 6, and 5 / 3 = 1 gives y = height * 3 / 6.
            float x = grid.getWidth() * (cells[i] % 3 * 2 + 1) / 6f;
            float y = grid.getHeight() * (cells[i] / 3 * 2 + 1) / 6f;
            // All events share down time t, and event time goes up by 1 ms per cell, so they form
            // one gesture.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            if (i == cells.length - 1) {
                // The up comes at the last cell's point, 1 ms after its move, which ends the
                // stroke there.
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle();
    }
}
