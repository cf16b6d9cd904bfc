package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.policy.SecurityAnswerActivity;

public class SecurityAnswerEditorListener implements
        android.widget.TextView.OnEditorActionListener {
    final SecurityAnswerActivity activity;

    public SecurityAnswerEditorListener(SecurityAnswerActivity activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        if (i == 6 || i == 0) {
            InputMethodManager inputmethodmanager =
            (InputMethodManager) textview.getContext().getSystemService("input_method");
            inputmethodmanager.hideSoftInputFromWindow(textview.getWindowToken(), 0);
            SecurityAnswerActivity.submitAnswer(activity);
        }
        return false;
    }
}
