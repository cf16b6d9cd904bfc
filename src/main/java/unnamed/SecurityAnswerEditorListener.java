/*
 * On the keyboard's Done or unspecified action in a SecurityAnswerActivity, hides the soft
 * keyboard and then submits the answer. Submission goes through
 * SecurityAnswerActivity.submitAnswer, the same step SecurityAnswerSubmitListener takes for the
 * button.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.policy.SecurityAnswerActivity;

public class SecurityAnswerEditorListener implements
        android.widget.TextView.OnEditorActionListener {
    final SecurityAnswerActivity activity;

    public SecurityAnswerEditorListener(SecurityAnswerActivity activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            InputMethodManager inputmethodmanager =
            (InputMethodManager) textview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmethodmanager.hideSoftInputFromWindow(textview.getWindowToken(), 0);
            SecurityAnswerActivity.submitAnswer(activity);
        }
        // false leaves the action unconsumed, so the default editor behaviour still applies after
        // submitting.
        return false;
    }
}
