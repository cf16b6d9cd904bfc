/*
 * Reacts to the secure-mode switch in SecureSetting. It writes the new state into the activity's
 * settings object, shows a short toast that matches the state, and reports the change as a menu
 * click.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.SecureSetting;

public class SecureModeCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SecureSetting secureSetting;

    public SecureModeCheckListener(SecureSetting secureSetting) {
        this.secureSetting = secureSetting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The state is stored before any feedback, so the toast and the report both describe a
        // value that is already saved.
        secureSetting.getSettings(secureSetting).setSecureMode(isChecked);
        if (isChecked) {
            // The application context is used, so the toast does not hold on to the activity.
            Toast.makeText(secureSetting.getApplicationContext(),
                    R.string.securemode_on_toast, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(secureSetting.getApplicationContext(),
                    R.string.securemode_off_toast, Toast.LENGTH_SHORT).show();

        }
        // Each state reports the menu click under its own fixed label, keeping on and off events
        // apart in the statistics.
        if (isChecked) {
        	// 配置项点击
        	StatManager.reportMenuClick("启用安全模式");
        } else {
        	// 配置项点击
        	StatManager.reportMenuClick("停用安全模式");
        }
    }

}
