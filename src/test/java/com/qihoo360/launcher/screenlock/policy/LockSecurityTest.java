/*
 * Drives the lock-setup and unlock screens under Robolectric, starting them as the settings hub
 * does, and checks what the shared store read by ScreenLockHelper and ScreenLockPasswordUtils
 * holds afterwards. Each test begins from hub() or a direct start, then clicks, types or draws
 * through pick, enter and the Screens helpers. Each helper idles the main looper so posted work
 * runs before the asserts. A secret saved in one step is what a later confirm screen checks, so
 * the stored secret, the policy number and the lockout deadline link the steps. The expected hash
 * strings are compared as text and are never computed here.
 */
package com.qihoo360.launcher.screenlock.policy;

import static com.qihoo360.launcher.screenlock.Screens.click;
import static com.qihoo360.launcher.screenlock.Screens.clickInDialog;
import static com.qihoo360.launcher.screenlock.Screens.draw;
import static com.qihoo360.launcher.screenlock.Screens.idle;
import static com.qihoo360.launcher.screenlock.Screens.next;
import static com.qihoo360.launcher.screenlock.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.LockUtils;
import unnamed.PatternCell;
import unnamed.ScreenLockHelper;
import unnamed.ScreenLockPasswordUtils;

/**
 * PIN, pattern, confirm screens and the security question, started from the settings
 * hub as the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSecurityTest {

    /**
     * Stored value expected under key_screenlock_password once the PIN 1234 is chosen and
     * confirmed; it is compared as a string, so case and format must match the store exactly.
     */
    private static final String HASH_1234 =
            "7110EDA4D09E062AA5E4A390B0A572AC0D2C022081DC9BDB52D04DC20036DBD8313ED055";

    /**
     * Robolectric's application for the running test; preferences written through it are the ones
     * the helpers read back, and each test gets a fresh one.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * start comes from Screens and yields a controller; get() returns the created settings hub.
     */
    private SettingActivity hub() {
        return start(SettingActivity.class, new Intent(app, SettingActivity.class)).get();
    }

    /** Clicks the picker's row with this key. */
    private static void pick(ChooseLockGeneric generic, String key) {
        // Walks the adapter rather than the visible rows, so a row below the fold is still found;
        // only Preference items whose key matches count.
        ListView list = generic.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // The adapter builds the row's view for the click, with i as both position and id;
                // idle() then lets the picker start its next screen.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        // Reached only when no row has the key, and the failure names the missing key.
        fail("no " + key);
    }

    /** Types the text into the entry field and presses the keyboard's OK. */
    private static void enter(Activity activity, String text) {
        TextView entry = (TextView) activity.findViewById(R.id.password_entry);
        entry.setText(text);
        // IME_NULL stands for the Enter key, so the screen's editor-action handler runs as if OK
        // was pressed; the same call submits both the first entry and the confirming one.
        entry.onEditorAction(EditorInfo.IME_NULL);
        idle();
    }

    private static String header(Activity activity) {
        // The choose and confirm screens rewrite this prompt for errors such as a short,
        // mismatched or wrong PIN.
        return ((TextView) activity.findViewById(R.id.headerText)).getText().toString();
    }

    private ChooseLockGeneric pickerFromHub(SettingActivity hub) {
        click(hub, R.id.lock_password_checkBox);
        // Peeking leaves the start queued for next(); 212 is the request code the hub must use to
        // open the picker.
        ShadowActivity.IntentForResult started = shadowOf(hub).peekNextStartedActivityForResult();
        assertEquals(212, started.requestCode);
        return next(hub, ChooseLockGeneric.class).get();
    }

    @Test
    public void pinSetTwiceIsStoredAsItsHashAndOffersTheSecurityQuestion() {
        ChooseLockGeneric picker = pickerFromHub(hub());
        pick(picker, "unlock_set_pin");
        ChooseLockPassword choose = next(picker, ChooseLockPassword.class).get();
        // The first entry sets the PIN and the second confirms it; only after they match is the
        // hash written.
        enter(choose, "1234");
        enter(choose, "1234");
        assertEquals(HASH_1234, ScreenLockHelper.getStringOrDefault(app, "key_screenlock_password", null));
        // Policy 1 goes with a PIN; the pattern test expects 2 and removal expects 0.
        assertEquals(1, ScreenLockPasswordUtils.getPatternPolicy(app));
        assertTrue(ScreenLockPasswordUtils.isPatternPolicyEnabled(app));

        // After saving, a yes/no dialog offers the security question; answering yes finishes this
        // screen with RESULT_OK and opens SecurityQuestionActivity.
        clickInDialog(app.getString(android.R.string.yes));
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        next(choose, SecurityQuestionActivity.class);
    }

    @Test
    public void shortOrMismatchedPinIsRefused() {
        // Started directly, with confirm_credentials set to false, so entry begins at choosing a
        // PIN.
        ChooseLockPassword choose = start(ChooseLockPassword.class, new Intent(app, ChooseLockPassword.class)
                .putExtra("confirm_credentials", false)).get();
        // Two digits are fewer than the minimum of 4 passed into the expected header string.
        enter(choose, "12");
        assertEquals(app.getString(R.string.lockpassword_pin_too_short, 4), header(choose));
        enter(choose, "1234");
        // A confirming entry that differs from the first is refused, and the null read below shows
        // nothing was stored.
        enter(choose, "5678");
        assertEquals(app.getString(R.string.lockpassword_confirm_pins_dont_match), header(choose));
        assertNull(ScreenLockHelper.getStringOrDefault(app, "key_screenlock_password", null));
    }

    @Test
    public void patternDrawnTwiceIsStoredAsItsHash() {
        ChooseLockGeneric picker = pickerFromHub(hub());
        pick(picker, "unlock_set_pattern");
        ChooseLockPattern choose = next(picker, ChooseLockPattern.class).get();
        // Drawn twice, once to set and once to confirm; the cell numbering is traced at the
        // confirm-pattern test.
        draw(choose.findViewById(R.id.lock_pattern), 0, 1, 2, 5, 8);
        draw(choose.findViewById(R.id.lock_pattern), 0, 1, 2, 5, 8);
        // The pattern has its own key, separate from the PIN key, and its policy number is 2.
        assertEquals("FFEC1E70D113B0B96C7E6CB2B33460E24407A96E",
                ScreenLockHelper.getStringOrDefault(app, "lockscreen_patten", null));
        assertEquals(2, ScreenLockPasswordUtils.getPatternPolicy(app));
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
    }

    @Test
    public void confirmPasswordRefusesAWrongOneAndAcceptsTheRightOne() {
        // Saves the PIN directly, skipping the choose screens, so the intent from
        // getConfirmCredentialIntent opens ConfirmLockPassword.
        ScreenLockPasswordUtils.savePassword(app, "1234");
        ConfirmLockPassword confirm = start(ConfirmLockPassword.class,
                ScreenLockPasswordUtils.getConfirmCredentialIntent(app)).get();
        enter(confirm, "0000");
        assertEquals(app.getString(R.string.lockpassword_invalid_pin), header(confirm));
        // A wrong PIN keeps the screen open for another try.
        assertFalse(confirm.isFinishing());
        enter(confirm, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void fiveWrongPasswordsLockTheEntryForThirtySeconds() {
        ScreenLockPasswordUtils.savePassword(app, "1234");
        ConfirmLockPassword confirm = start(ConfirmLockPassword.class,
                ScreenLockPasswordUtils.getConfirmCredentialIntent(app)).get();
        // Five wrong entries in a row start the lockout; the deadline is stored as a
        // SystemClock.elapsedRealtime value.
        for (int i = 0; i < 5; i++) {
            enter(confirm, "0000");
        }
        TextView entry = (TextView) confirm.findViewById(R.id.password_entry);
        assertFalse(entry.isEnabled());
        long left = ScreenLockPasswordUtils.getLockoutAttemptDeadline(app) - SystemClock.elapsedRealtime();
        // The deadline must lie more than 29 s and at most 30 s ahead, which allows for time spent
        // since the fifth entry.
        assertTrue(left > 29000 && left <= 30000);
        // Advancing the paused looper moves the clock: at 20 s the field is still disabled; at 31
        // s in all the lockout has ended, the field is enabled and the stored deadline is back to
        // 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(entry.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(entry.isEnabled());
        assertEquals(0, ScreenLockPasswordUtils.getLockoutAttemptDeadline(app));
    }

    @Test
    public void passwordEntryComesBackAfterLeavingDuringTheLockout() {
        ScreenLockPasswordUtils.savePassword(app, "1234");
        ActivityController<ConfirmLockPassword> controller = start(ConfirmLockPassword.class,
                ScreenLockPasswordUtils.getConfirmCredentialIntent(app));
        for (int i = 0; i < 5; i++) {
            enter(controller.get(), "0000");
        }
        // Leaving during the lockout and coming back after it ends must still re-enable entry and
        // restore the normal prompt, whether or not a countdown ran while the screen was stopped.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        controller.restart().resume();
        assertTrue(controller.get().findViewById(R.id.password_entry).isEnabled());
        assertEquals(app.getString(R.string.lockpassword_confirm_your_password_header), header(controller.get()));
    }

    @Test
    public void confirmPatternRefusesAWrongOneAndAcceptsTheRightOne() {
        // Cells are given as (row, column) and numbered row*3+column by draw, so
        // (0,0),(0,1),(0,2),(1,2),(2,2) is 0,1,2,5,8: the top row, then down the right column.
        ScreenLockPasswordUtils.savePattern(app, Arrays.asList(PatternCell.of(0, 0), PatternCell.of(0, 1),
                PatternCell.of(0, 2), PatternCell.of(1, 2), PatternCell.of(2, 2)));
        ConfirmLockPattern confirm = start(ConfirmLockPattern.class,
                ScreenLockPasswordUtils.getConfirmCredentialIntent(app)).get();
        // 0,3,6,7 runs down the left column and then along the bottom, which is not the saved
        // pattern.
        draw(confirm.findViewById(R.id.lock_pattern), 0, 3, 6, 7);
        assertEquals(app.getString(R.string.lockpattern_need_to_unlock_wrong), header(confirm));
        draw(confirm.findViewById(R.id.lock_pattern), 0, 1, 2, 5, 8);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
    }

    @Test
    public void removingThePasswordAsksForItThenClearsThePolicy() {
        ScreenLockPasswordUtils.savePassword(app, "1234");
        SettingActivity hub = hub();
        // With a PIN saved, the hub shows the box ticked; unticking it must first ask for the PIN,
        // with request code 200.
        assertTrue(((android.widget.CheckBox) hub.findViewById(R.id.lock_password_checkBox)).isChecked());
        click(hub, R.id.lock_password_checkBox);
        ShadowActivity.IntentForResult confirm = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(200, confirm.requestCode);
        assertEquals(ConfirmLockPassword.class.getName(), confirm.intent.getComponent().getClassName());
        // Returning RESULT_OK as if ConfirmLockPassword succeeded makes the hub clear the lock, so
        // the policy drops to 0.
        shadowOf(hub).receiveResult(confirm.intent, Activity.RESULT_OK, null);
        idle();
        assertFalse(ScreenLockPasswordUtils.isPatternPolicyEnabled(app));
        assertEquals(0, ScreenLockPasswordUtils.getPatternPolicy(app));
    }

    @Test
    public void changingThePasswordConfirmsTheOldOneFirst() {
        ScreenLockPasswordUtils.savePassword(app, "1234");
        SettingActivity hub = hub();
        click(hub, R.id.choosepassword);
        ChooseLockGeneric picker = next(hub, ChooseLockGeneric.class).get();
        // Because a PIN is saved, the picker starts ConfirmLockPassword with request code 100
        // before anything else.
        ShadowActivity.IntentForResult confirm = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(100, confirm.requestCode);
        assertEquals(ConfirmLockPassword.class.getName(), confirm.intent.getComponent().getClassName());
    }

    @Test
    public void noSecretMeansNothingToConfirm() {
        // With no secret saved, confirmCredentials returns false and no confirm screen is needed.
        assertFalse(new LockUtils(hub()).confirmCredentials(1, null, null));
    }

    @Test
    public void securityQuestionAndAnswerAreStored() {
        SecurityQuestionActivity question = start(SecurityQuestionActivity.class,
                new Intent(app, SecurityQuestionActivity.class)).get();
        ((ListView) question.findViewById(R.id.single_select_listview)).performItemClick(null, 2, 2);
        // button2 moves on to the answer screen, started for a result with request code 188.
        click(question, R.id.button2);
        ShadowActivity.IntentForResult answerIntent = shadowOf(question).peekNextStartedActivityForResult();
        assertEquals(188, answerIntent.requestCode);
        SecurityAnswerActivity answer = next(question, SecurityAnswerActivity.class).get();
        ((EditText) answer.findViewById(R.id.answer_edit_text)).setText("blue");
        click(answer, R.id.button2);
        // The answer screen finishes with result code 189 rather than RESULT_OK; passing that
        // result back to the question screen is what makes it store both the question and the
        // answer.
        assertEquals(189, shadowOf(answer).getResultCode());
        shadowOf(question).receiveResult(answerIntent.intent, 189, null);
        idle();
        assertEquals(2, ScreenLockPasswordUtils.getSecurityQuestion(app));
        assertEquals("blue", ScreenLockPasswordUtils.getSecurityAnswer(app));
    }
}
