/*
 * Base tab activity that builds its tabs from TabPage objects: a ViewPage is placed in its tab as
 * a view, and an ActivityPage is started by intent inside its tab. onCreate sets the layout, calls
 * initViews, then initTabs, registers the TabChangeListener and finally calls afterInit. Each
 * added tab gets a sequential numeric tag. tabTags maps a page title to that tag, and tabStates
 * maps the number to the tab's name, type and loaded flag. tabTags is filled only by addPage, so
 * setupTabs has to add the default page before restoreCurrentPage looks it up. The lifecycle
 * callbacks pass resume, pause and stop to view pages, and release drops the tabs and both maps.
 */
package com.qihoo360.launcher.screenlock.center.view;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.ActivityPage;
import unnamed.BackKeyState;
import unnamed.Releasable;
import unnamed.AppSettings;
import unnamed.TabChangeListener;
import unnamed.TabType;
import unnamed.TabPage;
import unnamed.TabViewFactory;
import unnamed.ViewPage;

public abstract class ExtendTabActivity extends TabActivity implements Releasable {

    /**
     * Holds the next numeric tab tag and also the number of tabs added so far, which onStop uses
     * as its loop bound. It is a boxed Integer so it can key tabStates directly.
     */
    private Integer nextTabId = 0;
    /**
     * Maps a page title, as returned by getTabTitle, to the numeric tag string its tab was created
     * with. A second page with the same title overwrites the earlier entry.
     */
    private Map tabTags;
    /**
     * Keyed by Integer id. Each value is a 3-element list: [0] page name, [1] TabType, [2]
     * Boolean "content loaded" flag.
     */
    private Map tabStates;
    private TabHost tabHost;
    /**
     * Page shown in the selected tab. restoreCurrentPage sets it for the default tab; after that
     * it changes only through the static setCurrentPage.
     */
    private TabPage currentPage = null;
    private boolean finished = false;

    // 供外部的tab监听器读写内部状态
    public static TabPage setCurrentPage(ExtendTabActivity activity, TabPage page) {
        // Returns the stored page so a caller can assign it and use it in one expression.
        activity.currentPage = page;
        return page;
    }

    public static Map getTabStates(ExtendTabActivity activity) {
        return activity.tabStates;
    }

    public static TabHost getTabHostOf(ExtendTabActivity activity) {
        return activity.tabHost;
    }

    public static TabPage getCurrentPage(ExtendTabActivity activity) {
        return activity.currentPage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initViews runs before any tab exists. The listener is registered only after
        // restoreCurrentPage has selected and activated the default tab.
        initViews();
        initTabs();
        setTabChangeListener();
        afterInit();
    }

    public void selectTab(String tag) {
        // Turns a page title into its numeric tab tag before selecting it. An unknown title gives
        // null from the map.
        tabHost.setCurrentTabByTag((String) tabTags.get(tag));
    }

    abstract protected void setupTabs();

    /**
     * 获得当前主tab的布局id
     */
    abstract protected int getLayoutId();

    /**
     * 创建Tab Indicator的View
     *
     * @param label
     */
    abstract protected View createIndicator(String label);

    /**
     * 获取默认选中的tab名
     *
     * @return tab名称
     */
    abstract protected String getDefaultTag();

    private void initTabs() {
        tabHost = getTabHost();

        tabTags = new HashMap();
        tabStates = new HashMap();

        // Subclass hook. Pages added here through addPage fill tabTags and tabStates, which
        // restoreCurrentPage reads next.
        setupTabs();

        restoreCurrentPage();
    }

    /**
     * 初始化其他views，在setupTabs之前调用
     */
    protected void initViews() {
    }

    /**
     * 初始化完成tab后的回调方法
     */
    protected void afterInit() {
    }


    public String addPage(TabPage page) {
        // Sentinel returned when the page is neither a ViewPage nor an ActivityPage. Such a page
        // gets no tab and is not recorded in tabTags.
        String index = "no_tab";
        String tag = page.getTabTitle(this);
        if (page instanceof ViewPage) {
            // If page is a view, directly add a tabSpec
            index = addViewTab(tag, ((ViewPage) page).getView());
        } else if (page instanceof ActivityPage) {
            // If page is an activity, add a tab with an intent for it
            index = addActivityTab(tag, ((ActivityPage) page).getActivityClass());
        }
        // Only pages that really got a tab are mapped by title and considered for selection.
        if (!index.equals("no_tab")) {
            tabTags.put(tag, index);
            updateTabSelection(index, tag, page);
        }

        return index;
    }

    private String addViewTab(String tag, View detail) {
        View tab = this.createIndicator(tag);
        // State is stored under the id before nextTabId is incremented, so the map key equals the
        // tab tag. For example, the first tab gets key 0 and tag "0", and nextTabId becomes 1. The
        // loaded flag starts false.
        tabStates.put(nextTabId, createTabState(tag, TabType.VIEW, false));
        TabHost.TabSpec tabSpec = this.tabHost.newTabSpec(nextTabId.toString())
                .setIndicator(tab)
                .setContent(new TabViewFactory(this, detail));
        this.tabHost.addTab(tabSpec);
        final Integer index = (nextTabId);
        nextTabId++;

        return index.toString();
    }

    private String addActivityTab(String tag, Class claz) {
        View tab = this.createIndicator(tag);
        // Same numbering as addViewTab; the tab content is an Intent for the page's activity
        // class.
        tabStates.put(nextTabId, createTabState(tag, TabType.ACTIVITY, false));
        TabHost.TabSpec tabSpec = this.tabHost.newTabSpec(nextTabId.toString())
                .setIndicator(tab)
                .setContent(new Intent(this, claz));
        this.tabHost.addTab(tabSpec);
        final Integer index = (nextTabId);
        nextTabId++;

        return index.toString();
    }

    /**
     * Builds the [name, type, loaded] triple. Other methods read positions 1 and 2, so the order
     * in which elements are added must stay as it is.
     */
    private ArrayList createTabState(String tag, TabType type, boolean loadContent) {
        ArrayList tabState = new ArrayList();
        tabState.add(tag);
        tabState.add(type);
        tabState.add(loadContent);

        return tabState;
    }

    private void updateTabSelection(String index, String tag, TabPage page) {
        // A page that asks to be activated is selected at once, unless it is the default page,
        // which restoreCurrentPage selects later. nextTabId - 1 is the id of the tab just added,
        // so its loaded flag is the one set. For example, after the third addPage, nextTabId is 3
        // and entry 2 is marked.
        if (page.needActivate() && !tag.equals(getDefaultTag())) {
            // If page need to be activated, set the page-related tab as current tab
            if (page instanceof ViewPage) {
                ((ViewPage) page).refresh();
                tabHost.setCurrentTabByTag(index);
            } else if (page instanceof ActivityPage) {
                tabHost.setCurrentTabByTag(index);
            }
            ((ArrayList) tabStates.get(nextTabId - 1)).set(2, true);
        }

        // The default view page is refreshed here but not selected. Marking it loaded makes onStop
        // call onPageStop on it.
        if (tag.equals(getDefaultTag()) && page instanceof ViewPage) {
            // 如果是默认tab的话，要刷新一遍
            ((ViewPage) page).refresh();
            ((ArrayList) tabStates.get(nextTabId - 1)).set(2, true);
        }
    }

    /**
     * Select the default tab and remember its page as the current page
     */
    private void restoreCurrentPage() {
        tabHost.setCurrentTabByTag((String) tabTags.get(getDefaultTag()));

        // Falls back to id 0 when the current tag does not parse as a number.
        Integer currentIndex = 0;
        try {
            currentIndex = Integer.parseInt(tabHost.getCurrentTabTag());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        LocalActivityManager localActivityManager = this.getLocalActivityManager();
        // The type stored for the selected tab decides where the page comes from. The embedded
        // activity or the current view is cast to TabPage, so it must implement that interface or
        // a ClassCastException follows.
        switch ((TabType) (((ArrayList) tabStates.get(currentIndex)).get(1))) {
            case ACTIVITY:
                currentPage = (TabPage) localActivityManager.getCurrentActivity();
                break;
            case VIEW:
                currentPage = (TabPage) tabHost.getCurrentView();
                break;
        }
        // The tab change listener is not registered yet, so the default page is activated here.
        if (currentPage != null) {
            currentPage.activate();
        }
    }

    private void setTabChangeListener() {
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a view page is passed the resume here.
        if (currentPage instanceof ViewPage) {
            ((ViewPage) currentPage).onPageResume();
        }

        // 频道未被点击过时显示“热”
        SharedPreferences lsPrefs = getSharedPreferences(AppSettings.prefName, MODE_WORLD_READABLE);
        // The badge is shown only on the tab at position 1, and only when that tab's label equals
        // the lockscreen home string. A missing preference counts as not clicked.
        if (!lsPrefs.getBoolean("has_channel_clicked", false)) {
            View tab = tabHost.getTabWidget().getChildTabViewAt(1);
            if (tab != null) {
                TextView mainTabLabel = (TextView) tab.findViewById(R.id.mainTabLabel);
                if (mainTabLabel.getText().equals(getString(R.string.tab_lockscreen_home))) {
                    tab.findViewById(R.id.ic_main_tab_hot).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Mirror of the check in onResume: it hides the badge on tab 1 only when the badge is visible
     * and the label matches. It does not write the preference.
     */
    public void hideHotDot() {
        View tab = tabHost.getTabWidget().getChildTabViewAt(1);
        if (tab != null &&
                tab.findViewById(R.id.ic_main_tab_hot).getVisibility() == View.VISIBLE) {
            TextView mainTabLabel = (TextView) tab.findViewById(R.id.mainTabLabel);
            if (mainTabLabel.getText().equals(getString(R.string.tab_lockscreen_home))) {
                tab.findViewById(R.id.ic_main_tab_hot).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        // The page is paused before the activity's own onPause runs.
        if (currentPage instanceof ViewPage) {
            ((ViewPage) currentPage).onPagePause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // Walks ids 0 to nextTabId - 1 and pairs each id with the content child at the same
        // position. Only view tabs whose loaded flag is true get onPageStop.
        for (int i = 0; i < nextTabId; i++) {
            TabType type = (TabType) (((ArrayList) tabStates.get(i)).get(1));
            boolean loaded = (Boolean) (((ArrayList) tabStates.get(i)).get(2));
            if (type == TabType.VIEW) {
                ViewGroup mViewContainer = tabHost.getTabContentView();
                View child = mViewContainer.getChildAt(i);
                if (child instanceof ViewPage && loaded) {
                    ((ViewPage) child).onPageStop();
                }
            }
        }
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        finished = true;
    }


    /**
     * Same type lookup as restoreCurrentPage, but it returns the raw content without casting: the
     * embedded activity for activity tabs and the current view for view tabs.
     */
    public Object getCurrentContent() {
        LocalActivityManager localActivityManager = this.getLocalActivityManager();
        Integer currentIndex = 0;
        Object content = null;
        String index = tabHost.getCurrentTabTag();
        try {
            currentIndex = Integer.parseInt(index);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        switch ((TabType) (((ArrayList) tabStates.get(currentIndex)).get(1))) {
            case ACTIVITY:
                content = localActivityManager.getCurrentActivity();
                break;
            case VIEW:
                content = tabHost.getCurrentView();
                break;
        }
        return content;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // While finishing, release runs only if onKeyUp recorded a back press with lock as the
        // owner tab. A destroy that is not part of finishing, such as a configuration change,
        // always releases.
        if (isFinishing()) { //正在结束
            if (BackKeyState.backPressed && BackKeyState.ownerTab == MainScreenLockCenterActivity.lock) { //按过返回键且属于本Tab
                release();
            }
        } else {
            release();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);
        // Returns false, so the key-up is reported as unhandled. The method only records the back
        // press for onDestroy.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BackKeyState.backPressed = true; //点击BackKey
            BackKeyState.ownerTab = MainScreenLockCenterActivity.lock; //所属Tab
        }
        return false;
    }

    public void release() {
        // Each state list is cleared before the map is emptied. After this, tabHost, tabTags,
        // tabStates and currentPage are all null.
        tabHost.clearAllTabs();
        tabHost = null;

        tabTags.clear();
        tabTags = null;

        Iterator iter = tabStates.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry map = (Map.Entry) iter.next();
            ArrayList values = (ArrayList) map.getValue();
            values.clear();
        }

        tabStates.clear();
        tabStates = null;

        currentPage = null;
    }
}
