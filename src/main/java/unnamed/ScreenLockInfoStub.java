/*
 * Implements the remote screen-lock interface for ScreenLockRemoteService, whose application
 * context its calls use. Unlock requests return a confirm intent chosen by the stored pattern
 * policy, and theme apply and delete requests open TransparentActivity. Theme installs, theme
 * updates and first-run setup each run on a new background thread that reaches the service through
 * the service field. compareValues and LockScreenInitThread both synchronize on
 * PrepareController.LOCK.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.policy.ConfirmLockPassword;
import com.qihoo360.launcher.screenlock.policy.ConfirmLockPattern;
import com.qihoo360.launcher.screenlock.service.ScreenLockRemoteService;
import com.qihoo360.launcher.screenlock.util.TransparentActivity;

public class ScreenLockInfoStub extends ScreenLockRemoteStub {
    /**
     * Package-visible so the worker threads and callbacks can reach the service's content resolver
     * and context.
     */
    final ScreenLockRemoteService service;
    public ScreenLockInfoStub(ScreenLockRemoteService service) {
        this.service =service;
    }

    @Override
    public Intent getSettingsIntent() {
        DebugLog.debug("Launcher.ScreenLock.ScreenLockInfoService", "call ScreenLockInfoService.enable() in aidl");
        Context context = service.getApplicationContext();
        return null;
    }

    @Override
    public Intent getUnlockIntent() {
        DebugLog.debug("Launcher.ScreenLock.ScreenLockInfoService", "call ScreenLockInfoService.disable() in aidl");
        final Context context = service.getApplicationContext();
        Intent intent = null;
        // Without an enabled pattern policy the result is null.
        if (ScreenLockPasswordUtils.isPatternPolicyEnabled(context)) {
            intent = buildConfirmIntent(context);
        }
        return intent;
    }

    @Override
    public boolean isSet(String code) {
        DebugLog.debug("Launcher.ScreenLock.ScreenLockInfoService", "call ScreenLockInfoService.shouldRecommenedUpgrade() in aidl");
        return false;
    }

    @Override
    public String getValue(String name) {
        DebugLog.debug("Launcher.ScreenLock.ScreenLockInfoService", "call ScreenLockInfoService.shouldRecommenedUpgrade() in aidl");

        return null;
    }

    @Override
    public Intent getIntentFor(String code) {
        Context context = service.getApplicationContext();
        Intent intent = null;
        return intent;
    }

    /**
     * Policy 1 gives the PIN confirmation screen at stage 1, and policy 2 gives the pattern screen
     * with a header string resource and an empty footer. Any other value gives null. The policy is
     * read a second time for the second test.
     */
    private Intent buildConfirmIntent(Context context) {
        Intent intent = null;
        if (ScreenLockPasswordUtils.readPatternPolicy(context) == 1) {
            // 验证方式是PIN码
            intent = new Intent(context, ConfirmLockPassword.class);
            intent.putExtra("extra_stage", 1);
        } else if (ScreenLockPasswordUtils.readPatternPolicy(context) == 2) {
            // 验证方式是手势
            intent = new Intent(context, ConfirmLockPattern.class);
            intent.putExtra("com.qihoo360.launcher.screenlock.policy.ConfirmLockPattern.header", R.string.lockpattern_need_to_unlock);
            intent.putExtra("com.qihoo360.launcher.screenlock.policy.ConfirmLockPattern.footer", "");
        }
        return intent;
    }

    @Override
    public void unlockDevice() {
        // Its only work is granting preference permissions through ScreenLockHelper.
        DebugLog.debug("Launcher.ScreenLock.ScreenLockInfoService", "call ScreenLockInfoService.initPerference() in aidl");
        final Context context = service.getApplicationContext();
        ScreenLockHelper.grantPrefsPermission(context);
    }

    @Override
    public void removeValue(String code) {
        DebugLog.debug("Launcher.ScreenLock.ScreenLockInfoService", "call apply() in aidl, code is:"+code);
        Context context = service.getApplicationContext();
        // NEW_TASK is required because the start comes from an application context rather than an
        // activity; the extras mark an apply request for the given code.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("APPLY_THEME", true);
        intent.putExtra("THEME_CODE", code);
        intent.setClass(context, TransparentActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void clearValue(String code) {
        DebugLog.debug("Launcher.ScreenLock.ScreenLockInfoService", "call delete() in aidl, code is:"+code);
        Context context = service.getApplicationContext();
        // Same launch path as removeValue, but the extras set DELETE_THEME for the given code.
        Intent intent = new Intent(context, TransparentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("DELETE_THEME", true);
        intent.putExtra("THEME_CODE", code);
        context.startActivity(intent);
    }

    @Override
    public String getOwner() {
        return ContentCacheHelper.getCurrentThemeId();
    }

    @Override
    public void setValue(String code, String json) {
        // Returns at once; the install runs on ThemeDownloadThread.
        ThemeDownloadThread thread = new ThemeDownloadThread(this, code, json);
        thread.start();
    }

    @Override
    public void setExtra(String code, String json) {
        // Returns at once; the refresh of an existing theme row runs on ThemeUpdateThread.
        ThemeUpdateThread thread = new ThemeUpdateThread(this, code, json);
        thread.start();
    }

    @Override
    public void lockDevice() {
        // Each call starts another thread; a later one waits on the shared lock and then does
        // nothing if checkFirstRun returns false.
        LockScreenInitThread thread = new LockScreenInitThread(this);
        thread.start();
    }

    @Override
    public int getStatus() {
        Context ctx = RRLSApplication.getAppContext();

        boolean versionChanged = AppSettings.getInstance(ctx).isNotFirstRun();
        // Status 1, meaning locking is disabled, takes priority over 2 for an isNotFirstRun
        // result; otherwise the status is 0. For example, disabled with isNotFirstRun true gives
        // 1.
        int status = 0;
        if (ScreenLockRemoteService.isEnabled() == false) {
            status = 1;
        } else if (versionChanged) {
            status = 2;
        }

        return status;
    }

    @Override
    public int compareValues(String code, String prefName) {
        // Stores the code against the key prefName plus .rtz through two ScreenLockHelper calls
        // (prefName theme gives theme.rtz), refreshes debug themes and notifies observers, all
        // under the shared lock; the return value is always 0.
        int lastVersion = 0;
        synchronized(PrepareController.LOCK) {
            DebugLog.error("Launcher.ScreenLock.ScreenLockInfoService", "rtzName = " + prefName);
            Context ctx = RRLSApplication.getAppContext();
            ScreenLockHelper.putString(ctx, prefName + ".rtz", code);
            ScreenLockHelper.saveString(ctx, code, prefName + ".rtz");
            ThemeDebugScanner.refreshDebugThemes(ctx);
            RRLSApplication.getAppContext().getContentResolver().notifyChange(LocalThemesColumns.CONTENT_URI, null);                // 通知数据变化
        }
        return lastVersion;
    }
}
