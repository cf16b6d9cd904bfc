package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;
import com.qihoo360.launcher.screenlock.core.MainActivity;

/**
 * Debug button "To Lock Screen": shows the lock screen now, as the lock service does.
 */
public class ToLockScreenClickListener implements View.OnClickListener {
    final MainActivity activity;

    public ToLockScreenClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LockScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("real_start_qihoo_lock", true);
        activity.startActivity(intent);
    }
}
