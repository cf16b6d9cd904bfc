/*
 * Shows the locally stored lock-screen themes as a grid tab and opens LocalPreviewActivity for a
 * tapped item. onCreate builds a LocalThemeData store, registers a wrapper for it as the iterator
 * source named local_theme_data, and gives it to a BoothGridController that owns the grid; the
 * later lifecycle methods mostly forward to that controller. Three broadcast receivers are active
 * between onStart and onStop, while the SD card receiver is registered in setup and removed only
 * in release, which also frees the controller and store. Tapping position -1 while
 * ThemeApplier.conflict is set toggles random theme switching instead of opening a preview.
 */
package com.qihoo360.launcher.screenlock.center.local;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor.DefaultReceiver;
import com.qihoo360.launcher.screenlock.center.view.SafeUseForExtendTabActivity;
import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.WaitDialogView;
import unnamed.ActivityPage;
import unnamed.ScreenLockHelper;
import unnamed.DebugLog;
import unnamed.AlertDialogBuilder;
import unnamed.AppSettings;
import unnamed.ThemeGridAdapter;
import unnamed.LocalThemeData;
import unnamed.LocalThemeDataWrapper;
import unnamed.LocalActivityRefreshReceiver;
import unnamed.LocalActivityReloadReceiver;
import unnamed.LocalActivityRandomModeReceiver;
import unnamed.LocalActivitySdcardReceiver;
import unnamed.LocalActivityStoreClickListener;
import unnamed.LocalActivityEmptyCallback;
import unnamed.LocalActivityHelperCallback;
import unnamed.DialogType2;
import unnamed.ThemeDataIteratorFactory;
import unnamed.ThemeApplier;
import unnamed.DialogFactory2;
import unnamed.DialogType5;
import unnamed.BoothGridController;
import unnamed.PageCallback;
import unnamed.TabActionCallback;

public class LockScreenLocalActivity extends SafeUseForExtendTabActivity
        implements ActivityPage, PageCallback, TabActionCallback {
    private BoothGridController tabController;
    private LocalThemeData localThemeStore;
    private BroadcastReceiver dataUpdateReceiver = new LocalActivityRefreshReceiver(this);
    private BroadcastReceiver localDataRefreshReceiver = new LocalActivityReloadReceiver(this);
    /**
     * Holds the random-switch wait dialog while it is shown; onStop dismisses and clears it, and
     * other classes can read or replace it through the static helpers.
     */
    private WaitDialogView waitDialog = null;
    private BroadcastReceiver randomApplyReceiver = new LocalActivityRandomModeReceiver(this);
    /**
     * Registered once in setup and unregistered only in release, not with onStart and onStop.
     */
    private final DefaultReceiver safeDestroyReceiver = new LocalActivitySdcardReceiver(this);

    // 供外部的接收器类访问
    public static BoothGridController getTabController(LockScreenLocalActivity activity) {
        return activity.tabController;
    }

    public static WaitDialogView getWaitDialog(LockScreenLocalActivity activity) {
        return activity.waitDialog;
    }

    public static WaitDialogView setWaitDialog(LockScreenLocalActivity activity, WaitDialogView dialog) {
        activity.waitDialog = dialog;
        return dialog;
    }

    public static Dialog createWaitDialog(LockScreenLocalActivity activity, DialogType2 type, String title, String msg) {
        return activity.createWaitDialog(type, title, msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_booth_layout);
        setup();

        // Migration runs after setup, only when needsLauncherMigration reports it is needed.
        if (ScreenLockHelper.needsLauncherMigration(this)) {
            ScreenLockHelper.migrateLauncherSettings(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each receiver registered here is unregistered in onStop; unregisterReceiver throws for a
        // receiver that is not registered, so the two lists must stay matched.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qihoo360.launcher.screenlock.intent.action.data_need_update");
        registerReceiver(localDataRefreshReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.qihoo360.launcher.screenlock.intent.action.local_data_need_refresh");
        registerReceiver(dataUpdateReceiver, filter2);

        IntentFilter filter3 = new IntentFilter();
        filter3.addAction("com.qihoo360.launcher.screenlock.intent.action.random_theme_apply_success");
        registerReceiver(randomApplyReceiver, filter3);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is attached again on every resume, before the data is loaded or refreshed.
        tabController.attachAdapter();

        if (localThemeStore.getItemCount() == 0) {
            //第一次进入才加载数据
            tabController.reloadAdapter();
        } else {
            //刷新对应的Adapter显示的数据
            tabController.refreshData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        tabController.countAndClearTags();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //回收缩略图资源
        tabController.recycleThumbnails();
        //解注册
        unregisterReceiver(localDataRefreshReceiver);
        unregisterReceiver(dataUpdateReceiver);
        unregisterReceiver(randomApplyReceiver);
        // A wait dialog still open is dismissed and dropped so it does not outlive the stopped
        // activity.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    @Override
    public void release() {
        // Order: remove the SD card receiver, release controller and store, null both, then detach
        // drawables from the whole layout. After this, tabController and localThemeStore are null,
        // and only onTabAction checks tabController for null.
        DebugLog.debug("LockScreenLocalActivity", "On Safe Destroy");
        ExceptionStateMonitor.unregisterSdcardReceiver(this, safeDestroyReceiver);
        tabController.release();
        localThemeStore.release();

        tabController = null;
        localThemeStore = null;

        unbindDrawables(findViewById(R.id.lockBoothLayoutRoot));

    }

    private void setup() {
        //在onCreate里面执行
        initLocalData();
        //在onCreate里面执行
        initTabs();
        registerSafeReceiver();

    }


    private void registerSafeReceiver() {
        ExceptionStateMonitor.registerSdcardReceiver(this, safeDestroyReceiver);

    }


    //在onCreate里面执行
    private void initLocalData() {
        //ApplicationContext的引用
        localThemeStore = new LocalThemeData(getApplicationContext());
        // The store and the iterator registry use the same name, local_theme_data, for this data
        // source.
        localThemeStore.setDataName("local_theme_data");
        ThemeDataIteratorFactory.register("local_theme_data",
                new LocalThemeDataWrapper(localThemeStore));
    }

    //在onCreate里面执行
    private void initTabs() {
        // When hosted by MainScreenLockCenterActivity, the parent's tag map object is handed to
        // the controller, so both work on one map; otherwise the controller gets a private empty
        // map.
        Activity activity = getParent();
        Map<Integer, Integer> tabToCountMap = null;
        if (activity != null && activity instanceof MainScreenLockCenterActivity) {
            //来自Locker中心的Map
            tabToCountMap = ((MainScreenLockCenterActivity) activity).getTagMap();
        }
        //Map存在则赋值，不存在则新建一个
        tabToCountMap = tabToCountMap == null ? new HashMap<Integer, Integer>() : tabToCountMap;
        // This activity is passed to the constructor and also set as the selection listener.
        tabController = new BoothGridController
                (this, getContentView(), localThemeStore, new ThemeGridAdapter(), this, tabToCountMap);
        tabController.setSelectionListener(this);
    }

    private View getContentView() {
        // The first child of android.R.id.content is the root added by setContentView, so this is
        // valid only after the layout is set, as onCreate does before setup.
        ViewGroup contentViewGroup = (ViewGroup) findViewById(android.R.id.content);
        View rootView = contentViewGroup.getChildAt(0);
        return rootView;
    }

    @Override
    public void onTabChanged(Integer tabId, String tabTag) {
    }

    @Override
    public Class getActivityClass() {
        return LockScreenLocalActivity.class;
    }

    @Override
    public String getTabTitle(Context context) {
        return context.getString(R.string.tab_lockscreen_local);

    }

    @Override
    public boolean needActivate() {

        return false;

    }

    @Override
    public void onTabAction(String type, int position) {
        // Position -1 together with ThemeApplier.conflict is the random-theme entry; every other
        // tap opens the preview.
        if (position == -1
                && ThemeApplier.conflict) {
            Context context = getApplicationContext();
            // Random switching is refused in password lock mode; when canApply is set, a dialog
            // asks first and its OK button goes to LocalActivityStoreClickListener.
            if (AppSettings.getInstance().isPassLockMode()) {
                Toast.makeText(context, R.string.pass_not_use_random,
                        Toast.LENGTH_SHORT).show();
            } else {
                if (ThemeApplier.canApply) {
                    new AlertDialogBuilder(this)
                            .setTitle(R.string.random_theme)
                            .setMessage(R.string.cannot_not_use_random)
                            .setPositiveButton(R.string.ok, new LocalActivityStoreClickListener(this))
                            .setNegativeButton(R.string.cancel, null).show();
                } else {
                    // Mode 0 turns random switching on behind a wait dialog; any other mode turns
                    // it off, refreshes the grid and shows a toast. Both paths set
                    // LockScreenActivity.destroyed before changing the schedule.
                    if (ScreenLockHelper.getRandomSwitchMode(context) == 0) {
                        //第一次设置随机主题切换
                        waitDialog = (WaitDialogView) createWaitDialog(DialogType2.WAIT_DIALOG,
                                getString(R.string.random_theme), getString(R.string.applying_random_theme));
                        waitDialog.show();
                        LockScreenActivity.destroyed = true;
                        ScreenLockHelper.scheduleRandomSwitch(context, true);
                    } else {
                        LockScreenActivity.destroyed = true;
                        ScreenLockHelper.cancelRandomSwitch(getApplicationContext());
                        if (tabController != null) {
                            //刷新数据
                            tabController.refreshData();
                        }
                        Toast.makeText(context, R.string.close_random_mode, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            //否则做正常点击Item的处理
            Intent intent = new Intent(this, LocalPreviewActivity.class);
            // Position, data source type and parent tab title are passed together in one bundle
            // under base_information_for_preview.
            Bundle bundle = new Bundle();
            bundle.putInt("lockscreen_icon_position", position);
            bundle.putString("lockscreen_data_resource", type);
            bundle.putString("parent_name", getString(R.string.tab_lockscreen_local));
            intent.putExtra("base_information_for_preview", bundle);
            startActivity(intent);
        }

    }

    @Override
    public void onPageSelected(BoothGridController controller, int position) {
    }

    @Override
    public void onPageRangeSelected(BoothGridController controller, int start, int end) {
    }

    @Override
    public void onPageRemoved(BoothGridController controller, int position) {
        // A single removal and a range removal both trigger an SD card state check, each with its
        // own callback.
        ExceptionStateMonitor.handleSdcardState(new LocalActivityEmptyCallback(this));
    }

    @Override
    public void onPageRangeRemoved(BoothGridController controller, int start, int end) {
        ExceptionStateMonitor.handleSdcardState(new LocalActivityHelperCallback(this));
    }

    private Dialog createWaitDialog(DialogType2 type, String title, String msg) {
        // Any type other than WAIT_DIALOG returns null; onTabAction casts and shows the result, so
        // it passes only that type.
        WaitDialogView dialog = null;
        switch (type) {
            case WAIT_DIALOG:
                dialog = ((WaitDialogView) DialogFactory2.create(DialogType5.WAIT_DIALOG, this)).setTitle(title).setMessage(msg);
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * Walks the view tree depth first, clearing background drawable callbacks so drawables no
     * longer refer to their views, then empties each ViewGroup after its children are done.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            DebugLog.debug("LockScreenLocalActivity", "setCallback null: " + view.toString());
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DebugLog.debug("LockScreenLocalActivity", "unbindDrawables viewGroup: " + view.toString());
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            if (view instanceof ImageView) {
                Drawable drawable = ((ImageView) view).getDrawable();
                if (drawable != null) {
                    drawable.setCallback(null);
                }
            }
            // AdapterView is skipped because its removeAllViews throws
            // UnsupportedOperationException; the catch covers any other ViewGroup that throws the
            // same.
            if (!(view instanceof AdapterView)) {
                DebugLog.debug("LockScreenLocalActivity", "unbindDrawables view: " + view.toString());
                try {
                    ((ViewGroup) view).removeAllViews();
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
