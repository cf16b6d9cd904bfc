/*
 * Robolectric tests for the lock screen's PIN and security-answer paths. lockWithPin writes the
 * settings and PIN, creates LockScreenService and takes the lock activity from screenOff, storing
 * it in the lock field. The first test sends an unlock action through the lock's message handler
 * and types PINs into the view that appears. The second test presses keys that bring up a separate
 * window holding the answer field. tearDown stops the lock's UI thread after each test, which is
 * why the activity has to be kept in a field.
 */
package com.qihoo360.launcher.screenlock.core;

import static com.qihoo360.launcher.screenlock.Screens.idle;
import static com.qihoo360.launcher.screenlock.Screens.screenOff;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.LockScreenService;
import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.core.ui.LockAction;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.AppSettings;
import unnamed.LockScreenMessageHandler;
import unnamed.LockScreenState;
import unnamed.ScreenLockPasswordUtils;

/**
 * The lock screen shown by SCREEN_OFF asks for the PIN set in settings before it unlocks, and the
 * security answer opens it when the PIN is forgotten.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenSecretTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until lockWithPin runs; tearDown checks it, so a test that fails before building the
     * lock does not fail again during cleanup.
     */
    private LockScreenActivity lock;

    @After
    public void tearDown() {
        if (lock != null) {
            lock.stopUiThread();
        }
    }

    /** Sets the PIN, turns the screen off and shows the lock the service starts. */
    private LockScreenActivity lockWithPin() {
        // The settings and PIN are written before the service is created, so they are already in
        // place when the lock appears.
        AppSettings.getInstance(app).setSecureMode(false);
        ScreenLockPasswordUtils.savePassword(app, "1234");
        LockScreenService.screenOffEnabled = false;
        Robolectric.buildService(LockScreenService.class).create();
        // The activity is stored in the field as well as returned, so tearDown can stop its UI
        // thread.
        lock = screenOff();
        return lock;
    }

    /** The theme's unlock gesture, as its action reaches the lock's handler. */
    private void unlockGesture(LockScreenActivity activity) throws Exception {
        // Builds the action the way a theme would, by parsing an inline XML action with a single
        // unlock element; the root <action> element is what reaches parse.
        LockAction unlock = new LockAction();
        unlock.parse(new LockScreenState(activity), DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(
                        "<action name=\"u\"><action_element type=\"standard\" intent=\"unlock\"/></action>".getBytes()))
                .getDocumentElement());
        // The handler takes message what 0 with the action under the bundle key "action", matching
        // what the theme's gesture posts.
        Message msg = Message.obtain();
        msg.what = 0;
        Bundle data = new Bundle();
        data.putParcelable("action", unlock);
        msg.setData(data);
        new LockScreenMessageHandler(activity).sendMessage(msg);
        // Lets the posted message run before the caller checks the result.
        idle();
    }

    /**
     * Searches depth first, root included, and returns the first view of the class, or null if
     * none matches. Because EditText extends TextView, a search for TextView returns whichever of
     * the two comes first in this order.
     */
    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void enter(EditText entry, String pin) {
        entry.setText(pin);
        // IME_NULL is the action code a plain Enter key sends, so the entry handles it as a
        // submit; idle lets the check run.
        entry.onEditorAction(EditorInfo.IME_NULL);
        idle();
    }

    @Test
    public void pinOnTheLockScreenUnlocksOnlyWhenRight() throws Exception {
        LockScreenActivity activity = lockWithPin();
        unlockGesture(activity);
        // With a PIN set, the unlock gesture alone must not finish the lock; it only brings up the
        // PIN view.
        assertFalse(activity.isFinishing());
        View pinView = find(activity.getWindow().getDecorView(), unnamed.LockScreenSimpleView.class);
        assertNotNull(pinView);
        EditText entry = find(pinView, EditText.class);
        // A wrong PIN keeps the lock open and shows the invalid-PIN message; only the stored
        // "1234" finishes it.
        enter(entry, "0000");
        assertFalse(activity.isFinishing());
        assertEquals(app.getString(R.string.lockpassword_invalid_pin), find(pinView, TextView.class).getText().toString());
        enter(entry, "1234");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void securityAnswerOpensTheLockWhenThePinIsForgotten() {
        // The question index and answer are stored before the lock is shown.
        ScreenLockPasswordUtils.setSecurityQuestion(app, 2);
        ScreenLockPasswordUtils.setSecurityAnswer(app, "blue");
        LockScreenActivity activity = lockWithPin();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        idle();
        View answer = null;
        // The answer window is not in the activity's view tree, so every view held by the shadow
        // window manager is scanned; the last one containing the answer field is kept.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (view.findViewById(R.id.unlock_answer_et) != null) {
                answer = view;
            }
        }
        assertNotNull(answer);
        ((EditText) answer.findViewById(R.id.unlock_answer_et)).setText("green");
        answer.findViewById(R.id.ok_btn).performClick();
        assertFalse(activity.isFinishing());
        ((EditText) answer.findViewById(R.id.unlock_answer_et)).setText("blue");
        answer.findViewById(R.id.ok_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
