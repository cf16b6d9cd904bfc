package unnamed;

import android.view.KeyEvent;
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

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        if(i == 6 || i == 0)
        {
            if(owner.inputEnabled)
                owner.verifyAnswer(activity);
            if(owner.failedAttempts >= 3)
            {
                InputMethodManager inputmethodmanager = (InputMethodManager)textview.getContext().getSystemService("input_method");
                inputmethodmanager.hideSoftInputFromWindow(textview.getWindowToken(), 0);
            }
        }
        return false;
    }

    final SecurityAnswerView owner;
    final LockScreenActivity activity;
}
