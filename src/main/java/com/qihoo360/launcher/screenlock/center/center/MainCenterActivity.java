/*
 * A home screen with two tabs, newest and hottest BoothViewActivity pages, that share one map.
 * initViews reads an optional bundle and builds the booths, with the bundle's name as a search
 * keyword when the bundle is present. It then registers this activity as the booths' result
 * listener and registers a network receiver. Tapping a theme calls onResult, which opens
 * CenterPreviewActivity with the item's resource and position. onPause and onStop pass the shared
 * map to RRLSApplication. release detaches both booths and strips drawable callbacks from the view
 * tree.
 */
package com.qihoo360.launcher.screenlock.center.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor.DefaultReceiver;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;
import com.qihoo360.launcher.screenlock.center.view.ExtendTabActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.BoothRefreshReceiver;
import unnamed.DebugLog;
import unnamed.MainCenterCloseListener;
import unnamed.MainCenterNetworkReceiver;
import unnamed.MainTabItemView;
import unnamed.PageType;
import unnamed.SortOrder;
import unnamed.ActivityPage;
import unnamed.ThemeResultListener;

public class MainCenterActivity extends ExtendTabActivity implements ActivityPage,
        ThemeResultListener {

    @Override
    protected void onStart() {
        super.onStart();
        // appBar is assigned in initViews, so this relies on initViews having run before onStart.
        appBar.updateSettingNewIndicator();
    }

    private ApplicationBar appBar;
    /* 两个tab列表的实体类 */
    private BoothViewActivity hottestBooth, newestBooth;
    /**
     * Created in initBooths and passed to both booths, so the two tabs share one map. It is also
     * handed to RRLSApplication on pause and stop.
     */
    private Map boothParams;

    private BroadcastReceiver dataUpdateReceiver = new BoothRefreshReceiver(this);
    private DefaultReceiver stateReceiver = new MainCenterNetworkReceiver(this);

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter dataUpdateFilter = new IntentFilter();
        dataUpdateFilter.addAction("com.qihoo360.launcher.screenlock.intent.action.data_need_update");
        this.registerReceiver(dataUpdateReceiver, dataUpdateFilter);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with the registration in onResume.
        unregisterReceiver(dataUpdateReceiver);

        RRLSApplication.applyConfig(boothParams);
    }

    @Override
    public void onStop() {
        super.onStop();

        RRLSApplication.initConfig(boothParams);
    }

    @Override
    public void release() {
        DebugLog.debug("MainCenterActivity", "On Safe Destroy");

        ExceptionStateMonitor.unregisterNetworkReceiver(this, stateReceiver);

        // The shared map is cleared before the booths detach; detaching each booth also
        // unregisters its own network receiver.
        boothParams.clear();
        // 释放监听广播
        hottestBooth.detach();
        newestBooth.detach();
        hottestBooth = null;
        newestBooth = null;

        // Walks the whole tab host and drops drawable callbacks so the drawables no longer hold on
        // to the views.
        unbindDrawables(this.findViewById(android.R.id.tabhost));

        super.release();
    }

    @Override
    public Class getActivityClass() {
        return MainCenterActivity.class;
    }

    @Override
    public String getTabTitle(final Context context) {
        return context.getString(R.string.tab_lockscreen_home);
    }

    @Override
    public boolean needActivate() {
        return false;
    }

    @Override
    protected void initViews() {
        appBar = (ApplicationBar) findViewById(R.id.appliationbar_main);

        Bundle data = this.getIntent().getBundleExtra("base_information_for_center");
        // Without the bundle the app name is the title and the booths get no keyword. With it, the
        // bundle's title and name are used and the page type is the same.
        if (data == null) {
            appBar.configureMode(PageType.CHANNEL_TAB, getString(R.string.app_name));
            initBooths();
            registerMonitors();

        } else {
            String resource = data.getString("name");
            String title = data.getString("title");
            PageType pageType = PageType.CHANNEL_TAB;
            appBar.configureMode(pageType, title);
            initBooths(resource);
            registerMonitors();
        }

        appBar.setReturnListener(new MainCenterCloseListener(this));
    }

    private void initBooths() {

        /* 创建两个tab即对应每个tab的数据类，通过参数类型来区分 */
        boothParams = new HashMap();
        // Both booths receive the same boothParams instance.
        hottestBooth = new BoothViewActivity(this, SortOrder.HOTTEST, boothParams);
        newestBooth = new BoothViewActivity(this, SortOrder.NEWEST, boothParams);

    }

    private void initBooths(final String resource) {

        /* 创建两个tab即对应每个tab的数据类，通过参数类型来区分 */
        boothParams = new HashMap();
        hottestBooth = new BoothViewActivity(this, SortOrder.HOTTEST, resource,
                boothParams);
        newestBooth = new BoothViewActivity(this, SortOrder.NEWEST, resource,
                boothParams);

    }

    @Override
    protected void setupTabs() {
        // Newest is added first, matching getDefaultTag, which selects the newest tab by its
        // title.
        addPage(newestBooth);
        addPage(hottestBooth);
    }

    private void registerMonitors() {
        // With this as listener, a tap on an item in either tab reaches onResult.
        hottestBooth.setListener(this);
        newestBooth.setListener(this);

        ExceptionStateMonitor.registerNetworkReceiver(this, stateReceiver);
    }

    @Override
    public void onResult(final String resource, final int iconPosition) {

        Intent intent = new Intent(this, CenterPreviewActivity.class);
        Bundle data = new Bundle();
        data.putInt("lockscreen_icon_position", iconPosition);
        data.putString("lockscreen_data_resource", resource);
        data.putString("parent_name", getString(R.string.tab_lockscreen_home));
        intent.putExtra("base_information_for_preview", data);
        // The preview is started with FLAG_ACTIVITY_NEW_TASK, and the bundle carries the icon
        // position, the resource and the parent tab name.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_screenlock_tab_layout;
    }

    @Override
    protected String getDefaultTag() {
        return getString(R.string.tab_home_newest);
    }

    @Override
    protected View createIndicator(final String label) {
        MainTabItemView myTabView = new MainTabItemView(this);
        myTabView.setLabel(label);
        return myTabView.getView();
    }

    @Override
    public void onTabChanged(final Integer tabId, final String tabTag) {

    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode and only closes the screen when search mode is not active.
        if (appBar.isInSearchMode()) {
            appBar.exitSearchMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Goes depth first: it clears the background's callback and any ImageView drawable's callback,
     * recurses into every child, then removes the children. AdapterView subclasses throw
     * UnsupportedOperationException from removeAllViews, which is caught so the walk continues.
     */
    private void unbindDrawables(final View view) {
        if (view.getBackground() != null) {
            DebugLog.debug("MainCenterActivity", "setCallback null: " + view.toString());
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            Drawable d = ((ImageView) view).getDrawable();
            if (d != null)
                d.setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DebugLog.debug("MainCenterActivity", "unbindDrawables viewGroup: " + view.toString());
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            DebugLog.debug("MainCenterActivity", "unbindDrawables view: " + view.toString());
            try {
                ((ViewGroup) view).removeAllViews();
            }
            catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }
    }
}
