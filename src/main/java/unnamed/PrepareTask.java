/*
 * Background preparation run by PrepareController, holding PrepareController.LOCK throughout so
 * runs do not overlap. It ensures directories when refresh is set, imports installed themes
 * (quietly plus a default theme when settings ask for loading from the sdcard), updates file
 * times, syncs debug themes, checks conflicts, broadcasts local_data_need_refresh and starts
 * LockScreenService if it is not running.
 */
package unnamed;

import android.content.Intent;

import com.qihoo360.launcher.screenlock.LockScreenService;
import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;

class PrepareTask implements Runnable{
    final PrepareController controller;
    private boolean refresh = false;

    public PrepareTask(PrepareController pactivity, boolean update) {
        this.controller = pactivity;
        this.refresh = update;
    }

    @Override
    public void run() {
        synchronized (PrepareController.LOCK) {
            // refresh is the forceUpdate value PrepareController got from checkFirstRun.
            if (refresh) {
                LockerFiles.ensureDirectories();
            }

            ThemeStore.isThemeDatabaseEmpty();


            AppSettings appSettings = AppSettings.getInstance(controller.context);
            if (appSettings.isNeedLoadThemeFromSdcard()) {
                // 自动列出Sdcard中的壁纸
                LockerFiles.importInstalledThemesQuiet(controller.context);
                ThemeStore.initDefaultTheme();
            } else {
                LockerFiles.importInstalledThemes(controller.context);
            }
            // 检查所有文件，并更新添加时间
            LockerFiles.checkAndUpdateTime2();

            controller.refreshLocalData();
            ThemeApplier.checkConflicts(controller.context);

            Intent intent = new Intent("com.qihoo360.launcher.screenlock.intent.action.local_data_need_refresh");
            controller.context.sendBroadcast(intent);

            if (!SettingActivity.isServiceRunning(controller.context, LockScreenService.class.getName())) {
                Intent serviceIntent = new Intent(controller.context, LockScreenService.class);
                controller.context.startService(serviceIntent);
            }

            // Posted last so the wait dialog shown by ACTION_START stays up until every step above
            // has finished.
            controller.postMessage(PrepareController.ACTION_ALERT_PHONE);
        }
    }
}
