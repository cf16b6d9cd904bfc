/*
 * When a list row is tapped, saves its position at once as the security question index and records
 * it as the activity's selected index. SecurityAnswerView later uses that index to pick an entry
 * from the question string array.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.launcher.screenlock.policy.SecurityQuestionActivity;

public class SecurityQuestionItemClickListener implements AdapterView.OnItemClickListener {

    final SecurityQuestionActivity activity;

    public SecurityQuestionItemClickListener(SecurityQuestionActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        ScreenLockPasswordUtils.setSecurityQuestion(activity.getApplicationContext(), i);
        SecurityQuestionActivity
                .setSelectedIndex(activity, i);
    }

}
