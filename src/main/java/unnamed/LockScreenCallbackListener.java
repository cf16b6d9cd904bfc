package unnamed;

import android.content.res.Configuration;

/**
 * Callbacks from the password and pattern views of the lock screen to the activity.
 */
public interface LockScreenCallbackListener {

    void onForegroundChanged(boolean isDialing);

    void onScreenMode(int mode);

    void onLockShown();

    void onLockDestroyed();

    void onLockPaused();

    void onConfigurationChanged(Configuration newConfig);
}
