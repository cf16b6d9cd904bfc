package unnamed;

import android.view.ViewGroup;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

/** 
 * Class: ScreenReleaseThread
 * release screen resources: view builder, container, sms helper, cache and MemoryCleaner
 */
public class ScreenReleaseThread extends Thread {

    final LockScreenActivity activity;

    public ScreenReleaseThread(LockScreenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clears the activity's view builder and container before the caches, then asks the VM to
        // collect garbage and run finalizers.
        LockScreenActivity.setLockViewBuilder(activity, (LockScreenView) null);
        LockScreenActivity.setContainer(activity, (ViewGroup) null);
        SmsUnlockHelper.clearPending();
        CacheManager.clearAll();
        MemoryCleaner.release();
        System.gc();
        System.runFinalization();
    }
}
