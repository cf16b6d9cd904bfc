/*
 * Counts down a security-answer lockout for its SecurityAnswerView and shows the whole seconds
 * left on the OK button. When time runs out, it clears the failure count and re-enables input.
 */
package unnamed;

import android.os.CountDownTimer;

import com.qihoo360.launcher.screenlock.R;

class LockoutCountDownTimer extends CountDownTimer
{

    public void onTick(long millsUntilFinished)
    {
        // Integer division truncates, so 4,600 ms left shows as 4.
        int secondsRemaining = (int)(millsUntilFinished / 1000L);
        owner.okButton.setText(owner.okButton.getContext().getString(R.string.answer_too_many_failed_attempts_countdown, new Object[] {
                Integer.valueOf(secondsRemaining)
        }));
    }

    public void onFinish()
    {
        owner.failedAttempts = 0;
        owner.enableInput();
        owner.okButton.setText(R.string.confirm_unlock);
    }

    final SecurityAnswerView owner;

    LockoutCountDownTimer(SecurityAnswerView securityanswerview, long l, long l1)
    {
    	super(l, l1);
        owner = securityanswerview;
    }
}
