/*
 * A preview screen for one theme that shows its images, details and rating, and drives download,
 * update, install and settings buttons. showItem reads the theme's JSON into fields and builds its
 * download URL. It reattaches to a download already running for that URL on either downloader, or
 * labels the buttons from the theme's update and install states. Receivers registered in onResume
 * are unregistered in onPause, which also cancels any running download. Installing goes through
 * onDetailChanged and may first ask the user to confirm credentials, finishing in
 * onActivityResult. Static accessors let the receivers and callbacks built here read and change
 * the activity's state and count down its poll and wait counters.
 */
package com.qihoo360.launcher.screenlock.center.center;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor.DefaultReceiver;
import com.qihoo360.launcher.screenlock.center.view.BasePreviewActivity;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

import unnamed.ActionDispatcher;
import unnamed.ApplyThemeCallback;
import unnamed.AppSettings;
import unnamed.CenterPreviewDownloadCallback;
import unnamed.CenterPreviewSdcardListener;
import unnamed.GalleryItemBinder;
import unnamed.InstallResultListener;
import unnamed.PreviewUtils;
import unnamed.ScreenLockPasswordUtils;
import unnamed.ScreenLockRegistry;
import unnamed.StatManager;
import unnamed.TaskHandler;
import unnamed.TaskPanelController;
import unnamed.TaskProgressListener;
import unnamed.ThemeDataReceiver;
import unnamed.ThemeDataTool;
import unnamed.ThemeDownloadAction;
import unnamed.ThemeDownloader;
import unnamed.ThemeInstallAction;
import unnamed.CenterThemeInstallReceiver;
import unnamed.ThemeRefreshReceiver;

public class CenterPreviewActivity extends BasePreviewActivity implements TaskProgressListener {

    private ThemeDownloadAction downloader;
    private ThemeDownloader secondaryDownloader;
    private String downloadUrl;

    /**
     * Reset to 5 at the end of every showItem and counted down through the static decrement
     * helper.
     */
    private int remainingPolls = 0;
    /**
     * Reset to 5 together with remainingPolls at the end of showItem.
     */
    private int remainingWaits = 0;

    private int rank = 0;
    /**
     * Copied from the theme's theme_installed value; 1 is treated as installed, which opens
     * settings instead of installing.
     */
    private int installedState;
    /**
     * Copied from theme_update. Here -1 gives a download button, 1 an update button, any other
     * value hides the left button, and 2 also changes which preview list is shown.
     */
    private int updateState;
    private String themeCode;
    private JSONObject themeInfo;

    private TaskPanelController downloadManager;
    private TaskHandler pendingTask;

    private ThemeInstallAction buttonBar;

    private BroadcastReceiver installReceiver = new CenterThemeInstallReceiver(
            this);

    /**
     * 下载的广播接收器
     */
    private BroadcastReceiver downloadSuccessReceiver = new ThemeDataReceiver(
            this);
    private BroadcastReceiver updateReceiver = new ThemeRefreshReceiver(this);

    private InstallResultListener downloadListener = new ApplyThemeCallback(
            this);

    /** SD卡是否完整的监听器 */
    private final DefaultReceiver stateReceiver = new CenterPreviewSdcardListener(
            this);

    @Override
    protected void applyData(final Object data) {
        // Installing is delegated to the button bar; the data is the theme JSON that
        // onDetailChanged or onActivityResult passes in.
        buttonBar.installTheme(data, 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter installFilter = new IntentFilter();
        installFilter.addAction("com.qihoo360.launcher.screenlock.intent.action.install_theme");
        installFilter.addAction("com.qihoo360.launcher.screenlock.intent.action.cancel_install_theme");
        // Each receiver is registered here and unregistered in onPause, so they only get
        // broadcasts while the screen is in the foreground.
        registerReceiver(installReceiver, installFilter);

        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction("com.qihoo360.launcher.screenlock.intent.action.download_theme_success");
        this.registerReceiver(downloadSuccessReceiver, downloadFilter);

        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("com.qihoo360.launcher.screenlock.intent.action.all_data_need_update");
        this.registerReceiver(updateReceiver, updateFilter);

        buttonBar.reinstallThemes(1, 1);
        buttonBar.reinstallThemes(2, 2);
        buttonBar.reinstallThemes(3, 3);

        // The SD card listener follows the same pairing: registered here, unregistered in onPause.
        ExceptionStateMonitor.registerSdcardReceiver(this, stateReceiver);
    }

    @Override
    public void onPause() {
        unregisterReceiver(installReceiver);
        unregisterReceiver(downloadSuccessReceiver);
        unregisterReceiver(updateReceiver);
        ExceptionStateMonitor.unregisterSdcardReceiver(this, stateReceiver);

        // A download still running for the current URL is cancelled when leaving the screen.
        // pendingTask is cleared first, and only the secondary branch also hides the panel.
        if (downloadManager.check(downloader, downloadUrl)) {
            pendingTask = null;
            downloadManager.cancelTask(downloader, downloadUrl);

        } else if (downloadManager.check(secondaryDownloader, downloadUrl)) {
            pendingTask = null;
            downloadManager.cancelTask(secondaryDownloader, downloadUrl);
            downloadManager.hidePanel();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Released here, not in onPause: release() drops its context, which the next onResume
        // still uses.
        buttonBar.release();
        super.onDestroy();
    }

    /**
     * Results are matched by theme code, so a result for a theme other than the one shown is
     * ignored. Before showItem has set themeCode it is null, and optString returns a non-null
     * string that never equals null, so nothing is shown. A non-null result that is not a
     * JSONObject throws ClassCastException.
     */
    private void processResult(final Object result) {
        if (null != result) {
            JSONObject tmpDetail = (JSONObject) result;
            if (tmpDetail.optString("code").equals(themeCode)) {
                StatManager.reportThemeDown(tmpDetail.optString("name"));
                showItem(result);
            }
        }
    }

    @Override
    protected void setupContent() {
        super.setLeftText(this.getString(R.string.preview_download));

        // One callback object serves both install and update results.
        buttonBar = new ThemeInstallAction(this)
                .setInstallListener(downloadListener)
                .setUpdateListener(downloadListener);

        // The panel controller wraps the base class's progress view and left button. showItem,
        // onPause and refreshContent use it without a null check, so they rely on this method
        // having run first.
        downloadManager = new TaskPanelController(progressController, leftButton);
        downloadManager.setListener(this);

        downloader = new ThemeDownloadAction(this);
        // Both downloaders are given the same 0 to 100 range.
        downloader.setRange(0, 100);

        secondaryDownloader = new ThemeDownloader(this);
        secondaryDownloader.setRange(0, 100);

    }

    @Override
    protected ActionDispatcher createAdapter() {
        return new GalleryItemBinder();
    }

    @Override
    public void onDetailLoaded(final Object result) {
        // A download is started only when the theme needs an update (1) or is not yet downloaded
        // (-1). A new TaskHandler is created and the actual start is left to the network-state
        // check.
        if ((updateState == 1) || (updateState == -1)) {
            pendingTask = new TaskHandler(Objects.requireNonNull(downloadManager));
            ExceptionStateMonitor.handleNetworkState(new CenterPreviewDownloadCallback(this, result));
        }
    }

    @Override
    public void onDetailChanged(final Object data) {
        // For an installed theme the middle button opens settings, but only when categories exist.
        // Otherwise the install path runs.
        if (installedState == 1) {
            if (ThemeDataTool.hasCategories(this)) {
                openThemeSettings();
            }
        } else {
            // Only a 0 result from checkLockModeAndStart continues to install.
            int rst = checkLockModeAndStart(data);
            if (0 == rst) {
                // In password lock mode the data is parked in pendingData and the user is asked to
                // confirm with request code 200. onActivityResult then applies it. If no confirm
                // intent is returned, nothing happens.
                if (AppSettings.getInstance(this).isPassLockMode() == true) {
                    this.pendingData = data;
                    Intent intent = ScreenLockPasswordUtils.getConfirmCredentialIntent(this);
                    if (intent != null) {
                        this.startActivityForResult(intent, 200);
                    }
                } else {
                    AppSettings.getInstance(this).setPassLockMode(false);
                    applyData(data);
                }
            }
        }

    }

    /*
     * 取消正在进行的下载任务并隐藏下载面板
     */
    @Override
    public void refreshContent() {
        if (downloadManager.check(downloader, downloadUrl)) {
            pendingTask = null;
            downloadManager.cancelTask(downloader, downloadUrl);
            downloadManager.hidePanel();

        } else if (downloadManager.check(secondaryDownloader, downloadUrl)) {
            pendingTask = null;
            downloadManager.cancelTask(secondaryDownloader, downloadUrl);
            downloadManager.hidePanel();
        }
    }

    @Override
    public void showItem(final Object result) {
        if (null != result) {
            final JSONObject data = (JSONObject) result;
            themeInfo = data;
            themeCode = data.optString("code");
            // The download URL is the item's file value plus a fixed package query. It also serves
            // as the key for checking and cancelling tasks.
            downloadUrl = "http://api.mobile.example/" + data.optString("file")
                    + "?pkg=com.qihoo360.launcher.screenlock";

            // The panel stays visible only if the primary downloader already has a task for this
            // URL.
            if (!downloadManager.check(downloader, downloadUrl)) {
                downloadManager.hidePanel();
            }

            // With theme_update 2, preview list type 0 is preferred and type 1 is used when type 0
            // is null or empty. Every other state uses type 1.
            if (data.optInt(
                    "theme_update") == 2) {
                ArrayList<JSONObject> tmpList = PreviewUtils.getPreviewList(result, 0);
                if (tmpList == null || tmpList.isEmpty()) {
                    tmpList = PreviewUtils.getPreviewList(result, 1);
                    setDataList(tmpList, result);
                } else {
                    setDataList(tmpList, result);
                }
            } else {
                ArrayList<JSONObject> tmpList = PreviewUtils.getPreviewList(result, 1);
                setDataList(tmpList, result);
            }

            updateState = data.optInt("theme_update");
            rank = data.optInt("rank");
            ratingBar.setRating(rank);

            /*
             * 显示主题的详细信息
             */
            showDetailInfo(result, true);

            installedState = data.optInt("theme_installed");
            // isFirstItem is true only for a code that ScreenLockRegistry knows and that has an
            // update pending (state 1).
            isFirstItem = ScreenLockRegistry.isKnownId(themeCode) && (updateState == 1);

            // If a download for this URL is still running, a new TaskHandler is attached and the
            // task restarted so progress shows again. The left button stays visible and the button
            // layout is hidden.
            if (downloadManager.check(downloader, downloadUrl)) {
                pendingTask = new TaskHandler(Objects.requireNonNull(downloadManager));
                downloadManager.startTask(downloader, pendingTask, new Object[]{downloadUrl});

                super.setLeftButtonVisible(true);
                super.setButtonLayoutVisible(false);

            } else if (downloadManager.check(
                    secondaryDownloader, downloadUrl)) {
                pendingTask = new TaskHandler(Objects.requireNonNull(downloadManager));
                downloadManager.startTask(secondaryDownloader, pendingTask,
                        new Object[]{downloadUrl});

                super.setLeftButtonVisible(true);
                super.setButtonLayoutVisible(false);

            } else {
                updateState = data.optInt("theme_update");
                installedState = data.optInt("theme_installed");

                // Example: theme_update -1 shows an enabled "download" left button, 1 shows
                // "update", and 0 or 2 hides it.
                if (updateState == -1) {
                    setLeftButtonVisible(true);
                    setLeftText(getString(R.string.preview_download));
                    setLeftEnabled(true);
                } else if (updateState == 1) {
                    setLeftButtonVisible(true);
                    setLeftText(getString(R.string.preview_update));
                    setLeftEnabled(true);
                } else {
                    setLeftButtonVisible(false);
                }

                super.setButtonLayoutVisible(true);
            }

            // For any state but -1 the middle button shows. Installed with categories means an
            // enabled settings button, installed without categories a disabled installed label,
            // and not installed an enabled install button.
            if (updateState != -1) {
                super.setMiddleButtonVisible(true);
                if (installedState == 1) {

                    if (ThemeDataTool.hasCategories(this)) {
                        super.setMiddleText(getString(R.string.preview_can_setting));
                        super.setMiddleEnabled(true);
                    } else {
                        super.setMiddleText(getString(R.string.preview_have_install));
                        super.setMiddleEnabled(false);
                    }

                } else {
                    super.setMiddleText(getString(R.string.preview_install));
                    super.setMiddleEnabled(true);
                }

            } else {
                super.setMiddleButtonVisible(false);
            }

            updateDividersAndSize(data.optString("size"), data.optString("downloads"));
        }
        // The counters are reset even when result is null.
        remainingPolls = 5;
        remainingWaits = 5;
    }

    @Override
    public void initDots() {
        // Dot setup, cancel and dot selection all disable the middle button and hide the button
        // layout.
        super.setMiddleEnabled(false);
        super.setButtonLayoutVisible(false);
    }

    @Override
    public void onCancel() {
        super.setMiddleEnabled(false);
        super.setButtonLayoutVisible(false);
    }

    @Override
    public void selectDot(final int index) {
        super.setMiddleEnabled(false);
        super.setButtonLayoutVisible(false);
    }

    @Override
    public void onSuccess() {
        // When a task succeeds, the left button is hidden and the button layout shown again.
        super.setLeftButtonVisible(false);
        super.setButtonLayoutVisible(true);
    }

    @Override
    public void onError() {
        // On error the current item is rendered again, which restores the buttons from its JSON
        // state.
        showItem(dataIterator.getCurrentItem());
    }

    private void openThemeSettings() {
        Intent settingsIntent = new Intent(this, SettingThemeActivity.class);
        startActivity(settingsIntent);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 200 is the request code used by onDetailChanged. Confirming turns the pattern policy
        // off, sets it to 0, leaves password lock mode and applies the pending theme.
        switch (requestCode) {
            case 200:
                if (resultCode == this.RESULT_OK) {
                    ScreenLockPasswordUtils.setPatternPolicyEnabled(this, false);
                    ScreenLockPasswordUtils.setPatternPolicy(this, 0);
                    AppSettings.getInstance(this).setPassLockMode(false);
                    if (this.pendingData != null) {
                        applyData(this.pendingData);
                    }
                }
                break;
            case 212:
                // For 212 the theme is applied only when the pattern policy is enabled, and
                // password lock mode is then switched on.
                if (resultCode == this.RESULT_OK && ScreenLockPasswordUtils.isPatternPolicyEnabled(this)) {
                    if (this.pendingData != null) {
                        applyData(this.pendingData);
                        AppSettings.getInstance(this).setPassLockMode(true);
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * @param instance
     * @param remainingPolls
     */
    public static int setRemainingPolls(final CenterPreviewActivity instance,
            final int remainingPolls) {
        instance.remainingPolls = remainingPolls;
        return remainingPolls;
    }

    /**
     * @return the buttonBar
     */
    public static ThemeInstallAction getButtonBar(final CenterPreviewActivity instance) {
        return instance.buttonBar;
    }

    /**
     * @param instance
     * @param result
     */
    public static void processResult(final CenterPreviewActivity instance, final Object result) {
        instance.processResult(result);
    }

    /**
     * @param instance
     * @param remainingWaits
     */
    public static int setRemainingWaits(final CenterPreviewActivity instance, final int remainingWaits) {
        instance.remainingWaits = remainingWaits;
        return remainingWaits;
    }

    /**
     * @return the themeInfo
     */
    public static JSONObject getThemeInfo(final CenterPreviewActivity instance) {
        return instance.themeInfo;
    }

    /**
     * @return the updateState
     */
    public static int getUpdateState(final CenterPreviewActivity instance) {
        return instance.updateState;
    }

    /**
     * @return the downloader
     */
    public static ThemeDownloadAction getDownloader(final CenterPreviewActivity instance) {
        return instance.downloader;
    }

    /**
     * @return the pendingTask
     */
    public static TaskHandler getPendingTask(final CenterPreviewActivity instance) {
        return instance.pendingTask;
    }

    /**
     * @return the downloadManager
     */
    public static TaskPanelController getDownloadManager(final CenterPreviewActivity instance) {
        return instance.downloadManager;
    }

    /**
     * @return the secondaryDownloader
     */
    public static ThemeDownloader getSecondaryDownloader(final CenterPreviewActivity instance) {
        return instance.secondaryDownloader;
    }

    /**
     * @return the remainingWaits
     */
    public static int getRemainingWaits(final CenterPreviewActivity instance) {
        return instance.remainingWaits;
    }

    /**
     * @param instance
     * @return the remainingWaits before it is decremented
     */
    public static int decrementRemainingWaits(final CenterPreviewActivity instance) {
        // This is a post-decrement: it returns the old value, so 5 returns 5 and stores 4.
        return instance.remainingWaits--;
    }

    /**
     * @return the remainingPolls
     */
    public static int getRemainingPolls(final CenterPreviewActivity instance) {
        return instance.remainingPolls;
    }

    /**
     * @return the remainingPolls before it is decremented
     */
    public static int decrementRemainingPolls(final CenterPreviewActivity instance) {
        // Same post-decrement rule as remainingWaits.
        return instance.remainingPolls--;
    }

}
