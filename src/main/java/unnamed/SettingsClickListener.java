/*
 * Click handler on the application bar that opens the settings screen by starting SettingActivity
 * with an explicit intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

public class SettingsClickListener implements View.OnClickListener {
    final ApplicationBar bar;

    public SettingsClickListener(ApplicationBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        // The context comes from a static accessor on the bar rather than from the clicked view.
        Context context = ApplicationBar.getContext(bar);
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }
}
