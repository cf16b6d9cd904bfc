/*
 * Opens a home-key setup screen from SecureSetting. The target depends on a device check on the
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.SecureSetting;
import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

public class SecureSettingHomeKeyListener implements View.OnClickListener {

    final SecureSetting secureSetting;

    public SecureSettingHomeKeyListener(SecureSetting secureSetting) {
        this.secureSetting = secureSetting;
    }
    
    @Override
    public void onClick(View v) {
        // When isXiaomi() on the activity returns true, the system settings package's main screen
        // is started by explicit package and class name. Otherwise the app's own
        // LockHomeKeyActivity is opened.
        if (secureSetting.isXiaomi()) {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings",
                    "com.android.settings.MiuiSettings");
            secureSetting.startActivity(intent);
            
        } else {
            Intent intent = new Intent(secureSetting, LockHomeKeyActivity.class);
            secureSetting.startActivity(intent);
        }
    }

}
