package unnamed;

import com.qihoo360.launcher.screenlock.core.ThemeDisplayActivity;

/**
 * Answer to marking the shown theme feed as read: only logged, the screen does not wait for it.
 */
public class ThemeLoadCallback implements ResultCallback2 {
    final ThemeDisplayActivity activity;

    public ThemeLoadCallback(ThemeDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result, int code) {
        DebugLog.debug("ThemeDisplayActivity", "feed marked read: code=" + code + ", result=" + result);
    }
}
