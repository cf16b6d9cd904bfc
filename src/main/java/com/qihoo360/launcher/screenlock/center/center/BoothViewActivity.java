/*
 * A tab page that shows a grid of themes in one sort order, newest or hottest. Every constructor
 * ends in init, which builds a PagedDataLoader for the chosen order and registers it with
 * ThemeDataIteratorFactory under the loader's data name. It then builds a BoothGridController over
 * that loader and the shared map, and registers a network receiver. activate fills or refreshes
 * the grid, deactivate and onPageStop trim it, and detach releases everything. Page and item
 * events either go through ExceptionStateMonitor.handleNetworkState or are forwarded to the
 * ThemeResultListener. Static accessors let helper classes that receive an instance read the
 * loader and controller and count down retries.
 */
package com.qihoo360.launcher.screenlock.center.center;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor.DefaultReceiver;
import com.qihoo360.launcher.screenlock.center.view.ViewActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.BoothActionCallback;
import unnamed.BoothNetworkReceiver;
import unnamed.BoothStateCallback;
import unnamed.DebugLog;
import unnamed.PagedDataLoader;
import unnamed.PagedDataLoaderWrapper;
import unnamed.BoothGridController;
import unnamed.PageCallback;
import unnamed.TabActionCallback;
import unnamed.SortOrder;
import unnamed.ThemeDataIteratorFactory;
import unnamed.ThemeGridBinder;
import unnamed.ThemeResultListener;

public class BoothViewActivity extends ViewActivity implements
        PageCallback, TabActionCallback {

    /* 列表数据的配置类，提供获取数据的参数 */
    private PagedDataLoader dataConfig;
    /* 列表管理类 */
    private BoothGridController listController;
    /* 记录对应的排序类型 */
    private SortOrder sortType;

    public BoothViewActivity(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(SortOrder.HOTTEST, new HashMap());
    }

    public BoothViewActivity(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(SortOrder.HOTTEST, new HashMap());
    }

    /**
     * The order matters: initListController hands dataConfig to the controller, so initSortType
     * must create and configure the loader first. Field initializers such as stateReceiver and
     * keyword run right after super(), before this body, so registerStateMonitor receives a
     * non-null receiver.
     */
    private void init(final SortOrder sortType, final Map sharedAdapter) {
        // 第一步初始化排序类型
        initSortType(sortType);
        // 第二步生成列表管理类
        initListController(sharedAdapter);
        // 第三步注册监控类
        registerStateMonitor();
    }

    public BoothViewActivity(final Context context, final SortOrder sortType, final Map sharedAdapter) {
        super(context);
        init(sortType, sharedAdapter);
    }

    public BoothViewActivity(final Context context, final SortOrder sortType, final String keyword, final Map sharedAdapter) {
        super(context);
        // The keyword is assigned before init because initSortType copies it into the loader. The
        // other constructors leave it at the field's initial empty string.
        this.keyword = keyword;
        init(sortType, sharedAdapter);
    }

    /*
     * 根据传入的排序类型，生成数据配置类并为其赋值，最后将数据配置注册供统一获取
     */
    private void initSortType(final SortOrder type) {
        sortType = type;
        // A fresh loader is made per page, and the same object is both wrapped for the factory and
        // given to the grid controller, so both see the same loaded data.
        dataConfig = new PagedDataLoader();
        dataConfig.setKeyword(keyword);
        PagedDataLoaderWrapper wrapper = new PagedDataLoaderWrapper(dataConfig);
        // A null sort order throws NullPointerException here. Any constant other than the two
        // handled leaves the loader without a name or url and unregistered.
        switch (sortType) {
            case NEWEST:
                dataConfig.setDataName("center_newest_theme_data");
                dataConfig.setUrl("-modifiedAt");
                // The registration key equals the loader's data name, so code that asks the
                // factory by that name gets this page's wrapper.
                ThemeDataIteratorFactory.register("center_newest_theme_data", wrapper);
                DebugLog.debug("BoothViewActivity", "NEWEST init");
                break;
            case HOTTEST:
                dataConfig.setDataName("center_hottest_theme_data");
                dataConfig.setUrl("-downloadCount");
                ThemeDataIteratorFactory.register("center_hottest_theme_data", wrapper);
                DebugLog.debug("BoothViewActivity", "HOTTEST init");
                break;
        }
    }

    /* 刷新列表数据 */
    public void refresh() {
        listController.refreshData();
    }

    /*
     * 通过之前已准备好的数据配置，生成列表管理类
     */
    private void initListController(final Map sharedAdapter) {
        // The shared map comes from the owning screen, which passes the same map to both booths.
        // The page itself is passed in two argument positions.
        listController = new BoothGridController(context, this, dataConfig,
                new ThemeGridBinder(), this, sharedAdapter);
        listController.setSelectionListener(this);
    }

    /* 为数据监控类获取上下文，注册上下文和数据类的监控关系 */
    private void registerStateMonitor() {
        ExceptionStateMonitor.registerNetworkReceiver(context, stateReceiver);
    }

    @Override
    public void activate() {
        super.activate();

        listController.attachAdapter();
        // An item count of zero means nothing has been loaded yet, so the adapter is fully
        // reloaded. Otherwise the already loaded data is only refreshed.
        if (dataConfig.getItemCount() == 0) {
            listController.reloadAdapter();
        } else {
            listController.refreshData();
        }

    }

    @Override
    public void deactivate() {
        super.deactivate();

        // Runs on each deactivation, paired with attachAdapter in activate.
        listController.countAndClearTags();
    }

    /**
     * 当view消失时，调用它的清理方法，防止内存泄露
     */
    @Override
    public void onPageStop() {
        listController.recycleThumbnails();
    }

    @Override
    public void detach() {
        // The network receiver is unregistered first, then the controller and config are released.
        // After detach, listController and dataConfig are null, so activate, refresh or
        // deactivate would throw NullPointerException.
        ExceptionStateMonitor.unregisterNetworkReceiver(context, stateReceiver);
        super.detach();
        listController.release();
        dataConfig.release();
        listController = null;
        dataConfig = null;
        listener = null;
    }

    /*
     * 返回tab的名字
     */
    @Override
    public String getTabTitle(final Context context) {

        // Stays empty for any sort order other than the two handled.
        String title = "";
        switch (sortType) {
            case NEWEST:
                title = context.getString(R.string.tab_home_newest);
                break;
            case HOTTEST:
                title = context.getString(R.string.tab_home_hottest);
                break;
        }
        return title;
    }

    @Override
    public boolean needActivate() {
        return true;
    }

    @Override
    public void onTabChanged(final Integer oldTabId, final String newTabTag) {
        DebugLog.debug("BoothViewActivity", "tabChangedCallback");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lock_booth_layout;
    }

    @Override
    public void onTabAction(final String resource, final int iconPosition) {
        // The listener is optional and is cleared in detach, so taps with no listener are dropped.
        if (null != listener) {
            listener.onResult(resource, iconPosition);
        }
    }

    private ThemeResultListener listener = null;

    public void setListener(final ThemeResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageSelected(final BoothGridController controller,
            final int position) {
        // A selection is not acted on directly. A BoothActionCallback carrying this page and the
        // position is handed to the network-state check.
        ExceptionStateMonitor.handleNetworkState(new BoothActionCallback(this,
                position));
    }

    @Override
    public void onPageRangeSelected(final BoothGridController controller, final int start,
            final int end) {
    }

    @Override
    public void onPageRemoved(final BoothGridController controller, final int position) {
        ExceptionStateMonitor.handleNetworkState(new BoothStateCallback(this,
                controller));
    }

    @Override
    public void onPageRangeRemoved(final BoothGridController controller, final int start,
            final int end) {
        // When a range is removed, the failure indicator is hidden and its state reset.
        controller.setFailedVisible(false);
        controller.setFailedState(false);
    }

    /**
     * This receiver is the one registered in init and unregistered in detach.
     */
    private DefaultReceiver stateReceiver = new BoothNetworkReceiver(this);
    /**
     * Starts at 5 and changes only through the static helpers below.
     */
    private int retryCount = 5;
    private String keyword = "";

    /**
     * @param retryCount the retryCount to set
     */
    public static int setRetryCount(final BoothViewActivity instance, final int retryCount) {
        instance.retryCount = retryCount;
        return retryCount;
    }

    /**
     * @return the dataConfig
     */
    public static PagedDataLoader getDataConfig(final BoothViewActivity instance) {
        return instance.dataConfig;
    }

    /**
     * @return the listController
     */
    public static BoothGridController getListController(final BoothViewActivity instance) {
        return instance.listController;
    }

    /**
     * @return the retryCount
     */
    public static int getRetryCount(final BoothViewActivity instance) {
        return instance.retryCount;
    }

    /**
     * @return the retryCount before it is decremented
     */
    public static int decrementRetryCount(final BoothViewActivity instance) {
        // This is a post-decrement, so it returns the old value: with 5 it returns 5 and leaves 4.
        return instance.retryCount--;
    }
}
