/*
 * Shows the saved security question in a system-alert overlay window and unlocks and finishes the
 * LockScreenActivity when the typed answer matches the stored one. The listeners built in the
 * constructor call verifyAnswer, which counts wrong non-empty answers in failedAttempts. The third
 * wrong answer starts a LockoutCountDownTimer that disables input for 180 seconds and then
 * re-enables it. show adds the window, hide or detach remove it, and the dismissed flag records
 * whether it is currently added.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

public class SecurityAnswerView {
    final private WindowManager.LayoutParams layoutParams;

    private CountDownTimer lockoutTimer;

    /**
     * Holds true while the view is added to the window manager. show sets it and hide or detach
     * clear it, so each add is followed by at most one remove.
     */
    private boolean dismissed;

    /**
     * Package-visible so the listeners can read it and LockoutCountDownTimer can reset it to 0.
     */
    int failedAttempts = 0;

    EditText answerEdit;

    TextView errorText;

    private View view;

    private WindowManager windowManager;

    private Button cancelButton;

    Button okButton;

    /**
     * Cleared during a lockout. SecurityAnswerEditorActionListener reads it before verifying an
     * answer.
     */
    boolean inputEnabled = true;

    @SuppressWarnings("deprecation")
    public SecurityAnswerView(final LockScreenActivity activity) {
        lockoutTimer = null;
        dismissed = false;
        view = activity.getLayoutInflater().inflate(R.layout.security_answer_view, null);
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ALERT windows draw over other apps and need the SYSTEM_ALERT_WINDOW
        // permission.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.TRANSLUCENT;

        windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);

        TextView questionText = (TextView) view
                        .findViewById(R.id.unlock_question_tv);
        answerEdit = (EditText) view.findViewById(R.id.unlock_answer_et);
        cancelButton = (Button) view.findViewById(R.id.cancel_btn);
        okButton = (Button) view.findViewById(R.id.ok_btn);
        errorText = (TextView) view.findViewById(R.id.answer_error_tv);

        int question = ScreenLockPasswordUtils.getSecurityQuestion(activity);
        // -1 means no question is saved and leaves the question text as the layout has it. Any
        // other value indexes the question string array.
        if (question != -1) {
            String questionString = activity.getResources().getStringArray(
                    R.array.security_question_array)[question];
            questionText.setText(questionString);
        }
        answerEdit.setOnEditorActionListener(new SecurityAnswerEditorActionListener(this, activity));
        cancelButton.setOnClickListener(new SecurityAnswerCancelClickListener(this));
        okButton.setOnClickListener(new SecurityAnswerConfirmListener(this, activity));
        dismissed = false;
    }

    public void show() {
        if (!dismissed) {
            windowManager.addView(view, layoutParams);
            dismissed = true;
        }
    }

    /**
     * Unlike detach, this also zeroes failedAttempts and cancels any running lockout timer.
     */
    public void hide() {
        if (dismissed) {
            failedAttempts = 0;
            windowManager.removeView(view);
            dismissed = false;
            cancelLockoutTimer();
        }
    }

    /**
     * Removes the window only; the failure count and any lockout timer keep running.
     */
    public void detach() {
        if (dismissed) {
            windowManager.removeView(view);
            dismissed = false;
        }
    }

    private void disableInput() {
        inputEnabled = false;
        cancelButton.setEnabled(false);
        okButton.setEnabled(false);
        answerEdit.setFocusable(false);
        answerEdit.setFocusableInTouchMode(false);
        answerEdit.setEnabled(false);
    }

    /**
     * Package-private so LockoutCountDownTimer.onFinish can call it. It also clears the typed text
     * and the error message.
     */
    final void enableInput() {
        inputEnabled = true;
        cancelButton.setEnabled(true);
        okButton.setEnabled(true);
        answerEdit.setEnabled(true);
        answerEdit.setFocusable(true);
        answerEdit.setFocusableInTouchMode(true);
        answerEdit.setText("");
        errorText.setText("");
    }

    private void cancelLockoutTimer() {
        if (lockoutTimer != null) {
            lockoutTimer.cancel();
            lockoutTimer = null;
        }
    }

    /**
     * With now at 10,000 and a deadline of 190,000, the timer runs 180,000 ms and ticks every
     * 1,000 ms.
     */
    private void startLockout(long deadline) {
        disableInput();
        long now = SystemClock.elapsedRealtime();
        lockoutTimer = (new LockoutCountDownTimer(this, deadline - now,
                1000L)).start();
    }

    void verifyAnswer(LockScreenActivity activity) {
        final String saveAnswer = answerEdit.getText().toString();
        String securityAnswer = ScreenLockPasswordUtils.getSecurityAnswer(activity);
        if (securityAnswer.equals(saveAnswer)) {
            hide();
            activity.unlock();
            activity.finish();
        } else if (StringUtils.isNotEmpty(saveAnswer)) {
            answerEdit.setText("");
            failedAttempts++;
            // Reaching 3 failures sets a deadline 180,000 ms ahead and locks input. Lower counts
            // only show the generic error text.
            if (failedAttempts >= 3) {
                // lock the input for three minutes
                long deadline = SystemClock.elapsedRealtime()
                        + 180000L;
                errorText
                        .setText(R.string.answer_too_many_failed_attempts_message);
                startLockout(deadline);
            } else {
                errorText.setText(R.string.answer_error);
            }
        }
    }
}
