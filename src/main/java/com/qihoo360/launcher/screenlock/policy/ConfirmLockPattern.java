/*
 * Checks a drawn pattern against the stored one in onPatternDetected and clears the grid after
 * every drawing. Wrong tries count towards ConfirmLockPassword.MAX_FAILED_ATTEMPTS; reaching it
 * stores a lockout deadline, and handleAttemptLockout disables the grid and detaches the listener
 * while a timer counts down in the header. onResume picks up any stored lockout, and onPause stops
 * the timer and restores the grid.
 */
package com.qihoo360.launcher.screenlock.policy;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

import java.util.List;

import unnamed.PatternCell;
import unnamed.ScreenLockHelper;
import unnamed.ScreenLockPasswordUtils;

/**
 * 确认图案界面: the stored pattern must be drawn; right gives RESULT_OK, wrong shows a message,
 * and five wrong tries lock the grid for 30 seconds. Extras: header (string id) and footer.
 */
public class ConfirmLockPattern extends Activity implements LockPatternView.OnPatternListener {
    public static final String HEADER_TEXT = "com.qihoo360.launcher.screenlock.policy.ConfirmLockPattern.header";
    public static final String FOOTER_TEXT = "com.qihoo360.launcher.screenlock.policy.ConfirmLockPattern.footer";

    private LockPatternView patternView;
    private TextView headerText;
    private int headerRes;
    private int failedAttempts;
    private CountDownTimer countdownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_lock_pattern);
        headerText = (TextView) findViewById(R.id.headerText);
        patternView = (LockPatternView) findViewById(R.id.lock_pattern);
        patternView.setOnPatternListener(this);
        // Stealth mode, which hides the drawn path, is on whenever ScreenLockHelper reports the
        // pattern as not visible.
        patternView.setInStealthMode(!ScreenLockHelper.isPatternVisible(this));
        // The extra is a string resource id, defaulting to lockpattern_need_to_unlock; it is kept
        // in headerRes so onFinish can put it back after a lockout.
        headerRes = getIntent().getIntExtra(HEADER_TEXT, R.string.lockpattern_need_to_unlock);
        headerText.setText(headerRes);
    }

    @Override
    protected void onResume() {
        super.onResume();
        long deadline = ScreenLockPasswordUtils.getLockoutAttemptDeadline(this);
        if (deadline != 0) {
            handleAttemptLockout(deadline);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            // onFinish is called by hand so the grid, listener and header are restored before
            // pausing; onResume starts a new timer if the deadline is still ahead.
            countdownTimer.onFinish();
            countdownTimer = null;
        }
    }

    @Override
    public void onPatternDetected(List<PatternCell> pattern) {
        // Clearing first is harmless because the view handed over a copy of its cells.
        patternView.clearPattern();
        if (ScreenLockPasswordUtils.checkPattern(this, pattern)) {
            setResult(RESULT_OK);
            finish();
        } else if (++failedAttempts >= ConfirmLockPassword.MAX_FAILED_ATTEMPTS) {
            failedAttempts = 0;
            handleAttemptLockout(ScreenLockPasswordUtils.setLockoutAttemptDeadline(this, true));
        } else {
            headerText.setText(R.string.lockpattern_need_to_unlock_wrong);
        }
    }

    private void handleAttemptLockout(long deadline) {
        patternView.setEnabled(false);
        // The view's onTouchEvent does not check the enabled state, so removing the listener is
        // what keeps drawings made during the lockout from being checked.
        patternView.setOnPatternListener(null);
        countdownTimer = new CountDownTimer(deadline - SystemClock.elapsedRealtime(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                headerText.setText(getString(R.string.lockpattern_too_many_failed_confirmation_attempts_footer,
                        (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                patternView.setEnabled(true);
                patternView.setOnPatternListener(ConfirmLockPattern.this);
                headerText.setText(headerRes);
                countdownTimer = null;
            }
        }.start();
    }
}
