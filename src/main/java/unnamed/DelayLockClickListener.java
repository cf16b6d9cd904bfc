package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.AdvancedSetting;
import com.qihoo360.launcher.screenlock.center.settings.DelayLockWhiteListActivity;

/**
 * The delay-lock row: clears its NEW badge and opens the white list for request 101.
 */
public class DelayLockClickListener implements View.OnClickListener {
    final AdvancedSetting activity;

    public DelayLockClickListener(AdvancedSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LockPreferences.setDelayLockOn(activity, false);
        activity.startActivityForResult(new Intent(activity, DelayLockWhiteListActivity.class), 101);
    }
}
