/*
 * Lets the keyboard's Done action, or an unspecified action (value 0, which an Enter key also
 * reports), submit the answer in a SecurityAnswerView. This is the check the OK button runs, but
 * here it runs only while input is enabled.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

class SecurityAnswerEditorActionListener
  implements android.widget.TextView.OnEditorActionListener
{

    SecurityAnswerEditorActionListener(SecurityAnswerView securityanswerview, LockScreenActivity lockscreenactivity)
    {
        owner = securityanswerview;
        activity = lockscreenactivity;
    }

    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
    {
        if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED)
        {
            if(owner.inputEnabled)
                owner.verifyAnswer(activity);
            // This check runs even when input is disabled, so the keyboard is also hidden during a
            // lockout.
            if(owner.failedAttempts >= 3)
            {
                InputMethodManager inputmethodmanager = (InputMethodManager)textview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmethodmanager.hideSoftInputFromWindow(textview.getWindowToken(), 0);
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    final SecurityAnswerView owner;
    final LockScreenActivity activity;
}
