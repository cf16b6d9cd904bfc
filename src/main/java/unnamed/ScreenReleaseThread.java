package unnamed;

import android.view.ViewGroup;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

/** 
 * Class: ScreenReleaseThread
 * release screen resources: view builder, container, sms helper, rss cache and theme bitmaps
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
        LockScreenActivity.setLockViewBuilder(activity, (LockScreenLayout) null);
        LockScreenActivity.setContainer(activity, (ViewGroup) null);
        ScreenActions.clearPending();
        RssManager.clearAll();
        BitmapUtils.clearCache();
        System.gc();
        System.runFinalization();
    }
}
