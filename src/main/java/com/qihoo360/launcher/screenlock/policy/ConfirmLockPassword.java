/*
 * Checks a typed password: onEditorAction sends Done, Next or Enter to handleNext, which asks
 * ScreenLockPasswordUtils to check the text. Wrong tries are counted in failedAttempts; when the
 * count reaches MAX_FAILED_ATTEMPTS it resets and a lockout deadline is stored.
 * handleAttemptLockout then disables the entry and keyboard while a CountDownTimer shows the
 * seconds left. onResume reads the stored deadline so a lockout still applies when the screen
 * returns, and onPause cancels the timer.
 */
package com.qihoo360.launcher.screenlock.policy;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import unnamed.AppSettings;
import unnamed.KeyboardHelper;
import unnamed.PageType;
import unnamed.ScreenLockPasswordUtils;

/**
 * 确认密码界面: the stored PIN or password must be entered; right gives RESULT_OK, wrong shows a
 * message, and five wrong tries lock the entry for 30 seconds.
 */
public class ConfirmLockPassword extends Activity implements TextView.OnEditorActionListener {
    /**
     * ConfirmLockPattern uses this too, so changing it changes both screens.
     */
    static final int MAX_FAILED_ATTEMPTS = 5;

    private TextView passwordEntry;
    private TextView headerText;
    private PasswordKeyboardView keyboard;
    /**
     * Held in this instance only, so a new instance starts counting from zero.
     */
    private int failedAttempts;
    private CountDownTimer countdownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_lock_password);
        // Setting FLAG_ALT_FOCUSABLE_IM as both flag and mask keeps the system input method from
        // showing for this focusable window; typing goes through the keyboard view set up below.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        keyboard = (PasswordKeyboardView) findViewById(R.id.keyboard);
        passwordEntry = (TextView) findViewById(R.id.password_entry);
        passwordEntry.setOnEditorActionListener(this);
        headerText = (TextView) findViewById(R.id.headerText);
        headerText.setText(R.string.lockpassword_confirm_your_password_header);

        KeyboardHelper keyboardHelper = new KeyboardHelper(this, keyboard, passwordEntry);
        keyboardHelper.setupKeyboard();
        if (AppSettings.getInstance().isVibratorEnabled()) {
            keyboardHelper.enableVibration(R.array.config_virtualKeyVibePattern);
        }

        ApplicationBar appBar = (ApplicationBar) findViewById(R.id.appliationbar_main);
        appBar.configureMode(PageType.SETTING, getString(R.string.confirm_unlock));
    }

    @Override
    protected void onResume() {
        super.onResume();
        long deadline = ScreenLockPasswordUtils.getLockoutAttemptDeadline(this);
        // A nonzero deadline restarts the lockout; if the deadline has already passed, the timer
        // length is zero or negative and onFinish runs at once, re-enabling entry.
        if (deadline != 0) {
            handleAttemptLockout(deadline);
        } else if (!passwordEntry.isEnabled()) {
            passwordEntry.setEnabled(true);
            keyboard.setEnabled(true);
            headerText.setText(R.string.lockpassword_confirm_your_password_header);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void handleNext() {
        String password = passwordEntry.getText().toString();
        if (ScreenLockPasswordUtils.checkPassword(this, password)) {
            setResult(RESULT_OK);
            finish();
        } else {
            // The field is cleared on every wrong try.
            passwordEntry.setText("");
            if (++failedAttempts >= MAX_FAILED_ATTEMPTS) {
                // Example: wrong tries 1 to 4 show the invalid-PIN text, and the fifth resets the
                // count to 0 and starts the lockout from the deadline that
                // setLockoutAttemptDeadline returns.
                failedAttempts = 0;
                handleAttemptLockout(ScreenLockPasswordUtils.setLockoutAttemptDeadline(this, true));
            } else {
                headerText.setText(R.string.lockpassword_invalid_pin);
            }
        }
    }

    private void handleAttemptLockout(long deadline) {
        passwordEntry.setEnabled(false);
        keyboard.setEnabled(false);
        // The length is deadline minus SystemClock.elapsedRealtime, so the deadline must be a
        // value on that clock; the timer ticks once a second.
        countdownTimer = new CountDownTimer(deadline - SystemClock.elapsedRealtime(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 12,400 ms left shows 12, because integer division drops the fraction.
                headerText.setText(getString(R.string.lockpattern_too_many_failed_confirmation_attempts_footer,
                        (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                passwordEntry.setEnabled(true);
                keyboard.setEnabled(true);
                headerText.setText(R.string.lockpassword_confirm_your_password_header);
                // Clearing the field lets onPause skip a timer that has already finished.
                countdownTimer = null;
            }
        }.start();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            handleNext();
            return true;
        }
        return false;
    }
}
