/*
 * Builds a black vertical column holding a header text and a pattern grid. show resets the grid,
 * reports the opening mode to the listener, and resumes any lockout still pending.
 * onPatternDetected checks each drawn pattern and counts misses. A lockout disables the grid and
 * detaches its listener, then a per-second countdown rewrites the header until the deadline passes
 * and input comes back. The miss count lives only in this view, while the deadline comes from
 * ScreenLockPasswordUtils.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.policy.LockPatternView;

import java.util.List;

/**
 * The lock screen's pattern view (password policy 2): the drawn pattern is checked with
 * ScreenLockPasswordUtils.checkPattern; right hands over to the listener, five wrong tries lock the
 * grid for 30 seconds. mode is the screen mode the activity opened it in.
 */
public class LockScreenFullView extends LinearLayout implements LockContentView,
        LockPatternView.OnPatternListener {
    static final int MAX_FAILED_ATTEMPTS = 5;

    private final LockScreenCallbackListener listener;
    private final int mode;
    private final TextView headerText;
    private final LockPatternView patternView;
    /**
     * Misses since the last success or lockout; show does not reset it, so misses made before the
     * view is hidden still count.
     */
    private int failedAttempts;
    /**
     * The running lockout countdown, or null; kept so a new lockout cancels the old timer instead
     * of leaving two timers writing the header.
     */
    private CountDownTimer countdownTimer;

    public LockScreenFullView(Context context, Configuration configuration, LockScreenCallbackListener listener, int mode) {
        super(context);
        this.listener = listener;
        this.mode = mode;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(0xff000000);
        headerText = new TextView(context);
        addView(headerText);
        patternView = new LockPatternView(context, null);
        patternView.setOnPatternListener(this);
        // Stealth mode hides the drawn path whenever the pattern-visible setting is off.
        patternView.setInStealthMode(!ScreenLockHelper.isPatternVisible(context));
        // Height 0 with weight 1 gives the grid all the height left under the header.
        addView(patternView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    public void show() {
        patternView.clearPattern();
        headerText.setText(R.string.lockpattern_need_to_unlock);
        listener.onScreenMode(mode);
        // A deadline still set here restarts the countdown, so hiding and showing the view does
        // not end a lockout early.
        long deadline = ScreenLockPasswordUtils.getLockoutAttemptDeadline(getContext());
        if (deadline != 0) {
            handleAttemptLockout(deadline);
        }
    }

    @Override
    public void onPatternDetected(List<PatternCell> pattern) {
        // The grid is cleared before the check, so it is empty for the next try whatever the
        // result.
        patternView.clearPattern();
        if (ScreenLockPasswordUtils.checkPattern(getContext(), pattern)) {
            failedAttempts = 0;
            listener.onForegroundChanged(false);
        } else if (++failedAttempts >= MAX_FAILED_ATTEMPTS) {
            failedAttempts = 0;
            handleAttemptLockout(ScreenLockPasswordUtils.setLockoutAttemptDeadline(getContext(), true));
        } else {
            headerText.setText(R.string.lockpattern_need_to_unlock_wrong);
        }
    }

    private void handleAttemptLockout(long deadline) {
        patternView.setEnabled(false);
        // With the listener detached, patterns drawn during the lockout never reach
        // onPatternDetected; onFinish attaches it again.
        patternView.setOnPatternListener(null);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Duration is the time left: a deadline 30000 ms ahead ticks about every second; one
        // already passed gives zero or less, and the timer finishes at once.
        countdownTimer = new CountDownTimer(deadline - SystemClock.elapsedRealtime(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds, truncated: 29500 ms left shows 29.
                headerText.setText(getContext().getString(
                        R.string.lockpattern_too_many_failed_confirmation_attempts_footer,
                        (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                patternView.setEnabled(true);
                patternView.setOnPatternListener(LockScreenFullView.this);
                headerText.setText(R.string.lockpattern_need_to_unlock);
                countdownTimer = null;
            }
        }.start();
    }
}
