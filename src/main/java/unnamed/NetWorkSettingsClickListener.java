/*
 * Click listener that opens the system Settings screen, started from the network screen activity
 * through an ACTION_SETTINGS intent. It adds no extras and does not wait for a result.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.center.NetWorkScreenLockActivity;

public class NetWorkSettingsClickListener implements View.OnClickListener {
    final NetWorkScreenLockActivity activity;

    public NetWorkSettingsClickListener(NetWorkScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //Go to Settings
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        activity.startActivity(intent);
    }
}
