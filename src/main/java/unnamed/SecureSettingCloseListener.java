/*
 * Closes the secure settings screen: a click finishes the SecureSetting activity this listener was
 * built with.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.SecureSetting;

public class SecureSettingCloseListener implements View.OnClickListener {


    final SecureSetting secureSetting;

    public SecureSettingCloseListener(SecureSetting secureSetting) {
        this.secureSetting = secureSetting;
    }

    @Override
    public void onClick(View v) {
        secureSetting.finish();
    }

}
