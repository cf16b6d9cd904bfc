package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.policy.ChooseLockPassword;

/**
 * The app bar's return button on the set-password screen: closes it.
 */
public class PasswordReturnListener implements View.OnClickListener {
    final ChooseLockPassword activity;

    public PasswordReturnListener(ChooseLockPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
