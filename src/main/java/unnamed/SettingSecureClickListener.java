/*
 * Opens SecureSetting from SettingActivity. If secure mode is on, it first switches that mode off
 * and removes the drawables from the secure settings label.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.SecureSetting;
import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;

public class SettingSecureClickListener implements View.OnClickListener {

    final SettingActivity activity;

    public SettingSecureClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The preference is cleared before the view changes, so the stored state and the label
        // agree even if opening the activity fails.
        if (LockPreferences.isSecureModeOn(activity)) {
            LockPreferences.setSecureModeOn(activity, false);
            TextView secureTextView = (TextView) activity
                    .findViewById(R.id.secure_settings_textView);
            // Passing four nulls removes every compound drawable from the label.
            secureTextView.setCompoundDrawables(null, null, null, null);

        }
        // The activity is started whatever the secure-mode state was.
        Intent intent = new Intent(activity, SecureSetting.class);
        activity.startActivity(intent);

    }

}
