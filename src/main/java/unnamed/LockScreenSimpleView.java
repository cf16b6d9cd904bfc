/*
 * Builds a centred black column with a header, a numeric password field and an OK button. Tapping
 * OK and pressing enter or done on the keyboard both run checkPassword. checkPassword empties the
 * field, checks the text with ScreenLockPasswordUtils, and counts misses. A lockout disables the
 * field and the button while a per-second countdown fills the header, then enables both again. The
 * miss count is held only in this view. show reads the stored deadline, so a lockout still running
 * carries over when the view is shown again.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

/**
 * The lock screen's PIN view (password policy 1): the PIN is checked with
 * ScreenLockPasswordUtils.checkPassword; right hands over to the listener, five wrong tries lock the
 * entry for 30 seconds.
 */
public class LockScreenSimpleView extends LinearLayout implements LockContentView, View.OnClickListener,
        TextView.OnEditorActionListener {
    static final int MAX_FAILED_ATTEMPTS = 5;

    private final LockScreenCallbackListener listener;
    private final TextView headerText;
    private final EditText passwordEntry;
    private final Button okButton;
    private int failedAttempts;
    /**
     * Null when no lockout countdown runs; a new lockout cancels the old one first.
     */
    private CountDownTimer countdownTimer;

    public LockScreenSimpleView(Context context, Configuration configuration, LockScreenCallbackListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xff000000);
        headerText = new TextView(context);
        addView(headerText);
        passwordEntry = new EditText(context);
        // Number class with the password variation brings up a digit keyboard and masks what is
        // typed.
        passwordEntry.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passwordEntry.setOnEditorActionListener(this);
        addView(passwordEntry, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(this);
        addView(okButton);
    }

    @Override
    public void show() {
        // Any text left from an earlier show is dropped before the header is reset.
        passwordEntry.setText("");
        headerText.setText(R.string.confirm_unlock);
        long deadline = ScreenLockPasswordUtils.getLockoutAttemptDeadline(getContext());
        // A deadline still set means the lockout outlasts re-showing, and the countdown picks up
        // where the time left is.
        if (deadline != 0) {
            handleAttemptLockout(deadline);
        }
    }

    @Override
    public void onClick(View v) {
        checkPassword();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL comes from the enter key and IME_ACTION_DONE from the soft keyboard's done key;
        // true consumes the event, other actions fall through to default handling.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
            checkPassword();
            return true;
        }
        return false;
    }

    private void checkPassword() {
        String password = passwordEntry.getText().toString();
        // The field is emptied before the check, so a wrong PIN never stays on screen; an empty
        // entry is still checked and counts as a miss when it does not match.
        passwordEntry.setText("");
        if (ScreenLockPasswordUtils.checkPassword(getContext(), password)) {
            failedAttempts = 0;
            listener.onForegroundChanged(false);
        } else if (++failedAttempts >= MAX_FAILED_ATTEMPTS) {
            failedAttempts = 0;
            handleAttemptLockout(ScreenLockPasswordUtils.setLockoutAttemptDeadline(getContext(), true));
        } else {
            headerText.setText(R.string.lockpassword_invalid_pin);
        }
    }

    private void handleAttemptLockout(long deadline) {
        passwordEntry.setEnabled(false);
        // The field and the button are both disabled, so neither OK nor typing can start a check
        // during the lockout.
        okButton.setEnabled(false);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new CountDownTimer(deadline - SystemClock.elapsedRealtime(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds left are truncated, so 29500 ms shows 29.
                headerText.setText(getContext().getString(
                        R.string.lockpattern_too_many_failed_confirmation_attempts_footer,
                        (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                passwordEntry.setEnabled(true);
                okButton.setEnabled(true);
                headerText.setText(R.string.confirm_unlock);
                // Cleared so that a finished timer is not kept as if a lockout were still running.
                countdownTimer = null;
            }
        }.start();
    }
}
