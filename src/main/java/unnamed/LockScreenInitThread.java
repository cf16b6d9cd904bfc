/*
 * Background first-run setup started by ScreenLockInfoStub.lockDevice. While it holds
 * PrepareController.LOCK, it creates the locker directories, turns the lock screen off, seeds
 * built-in themes, imports installed and debug themes, starts the lock service if it is not
 * running and adds a shortcut. It then turns locking back on and notifies observers of the local
 * theme list. When checkFirstRun returns false, the thread does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.LockScreenService;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;
import com.qihoo360.launcher.screenlock.service.ScreenLockRemoteService;

import java.util.List;

class LockScreenInitThread extends Thread {
    final ScreenLockInfoStub stub;
    LockScreenInitThread(ScreenLockInfoStub stub) {
        this.stub = stub;
    }

    @Override
    public void run() {
        // Holding the shared lock stops this setup from interleaving with compareValues, which
        // also writes theme settings and refreshes debug themes under the same lock.
        synchronized(PrepareController.LOCK) {
            Context ctx = RRLSApplication.getAppContext();
            AppSettings appSettings = AppSettings.getInstance(ctx);
            if (appSettings.checkFirstRun()) {

                LockerFiles.ensureDirectories();
                // 关闭锁屏
                ScreenLockRemoteService.setEnabled(false);
                // preThemes is always null at this call; the themes come from ThemeInfo.listAll.
                ThemeDataList preThemes = null;
                List builtThemes = ThemeInfo.listAll(ctx);
                ThemeStore.insertBuiltInThemes(preThemes, builtThemes);
                ThemeStore.isThemeDatabaseEmpty();
                // When themes must load from the sd card, the quiet import runs and a default
                // theme is then set up; otherwise the normal import runs.
                if (appSettings.isNeedLoadThemeFromSdcard()) {
                    LockerFiles.importInstalledThemesQuiet(ctx);
                    ThemeStore.initDefaultTheme();
                } else {
                    LockerFiles.importInstalledThemes(ctx);
                }
                ThemeDebugScanner.syncDebugThemes(ctx);
                // 服务未运行时启动锁屏服务

                if(!SettingActivity.isServiceRunning(ctx, LockScreenService.class.getName())){
                    Intent intent2 = new Intent(ctx, LockScreenService.class);
                    stub.service.startService(intent2);
                }

                ScreenLockHelper.createShortcut(RRLSApplication.getAppContext());

                // Locking is turned back on only after all theme data is in place, which pairs
                // with the disable at the start of setup.
                ScreenLockRemoteService.setEnabled(true);
                // 通知数据变化
                RRLSApplication.getAppContext().getContentResolver().notifyChange(LocalThemesColumns.CONTENT_URI, null);
            }
        }
    }
}
