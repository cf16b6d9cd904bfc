/*
 * Handles the OK button on a SecurityAnswerView. It clears the previous error and checks the typed
 * answer against the stored one. Once failures reach three, it hides the soft keyboard, because
 * input is then locked out.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

class SecurityAnswerConfirmListener
  implements android.view.View.OnClickListener
{

    SecurityAnswerConfirmListener(SecurityAnswerView securityanswerview, LockScreenActivity lockscreenactivity)
    {
        owner = securityanswerview;
        activity = lockscreenactivity;
    }

    public void onClick(View view)
    {
        owner.errorText.setText("");
        owner.verifyAnswer(activity);
        if(owner.failedAttempts >= 3)
        {
            InputMethodManager inputmethodmanager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmethodmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    final SecurityAnswerView owner;
    final LockScreenActivity activity;
}
