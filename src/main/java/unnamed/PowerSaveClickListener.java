package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.AdvancedSetting;
import com.qihoo360.launcher.screenlock.center.settings.PowerSaveSetting;

/**
 * The power save row of the advanced settings: opens the power save screen.
 */
public class PowerSaveClickListener implements View.OnClickListener {
    final AdvancedSetting activity;

    public PowerSaveClickListener(AdvancedSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PowerSaveSetting.class));
    }
}
