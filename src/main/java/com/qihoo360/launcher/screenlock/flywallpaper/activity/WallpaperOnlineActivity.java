/*
 * Shows an online wallpaper grid for one category. The first page loads through a background task,
 * and further pages load when the scroll view reports that it has reached the bottom. Static
 * accessors let helper classes in another package read private state and trigger actions. The
 * first page's result comes back through showLoadResult and later pages through updateWallpapers;
 * in both, status 1 counts as success. Items and the category name live in the shared
 * WallpaperListState singleton, which the grid reads from. The page counter is reset by
 * loadFirstPage and advanced through nextPage.
 */
package com.qihoo360.launcher.screenlock.flywallpaper.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.flywallpaper.view.LoadingInfoView;
import com.qihoo360.launcher.screenlock.flywallpaper.view.OnlineGridWall;
import com.qihoo360.launcher.screenlock.flywallpaper.view.OnlineGridWallScrollView;

import java.util.ArrayList;

import unnamed.BitmapReadyListener;
import unnamed.CacheConfig;
import unnamed.CompatUtils;
import unnamed.FileCleaner;
import unnamed.FocusRestoreTask;
import unnamed.OnDataChangedListener;
import unnamed.GridInvalidateRunnable;
import unnamed.SdCardReceiver;
import unnamed.WallpaperApplyTask;
import unnamed.WallpaperInfo;
import unnamed.WallpaperListState;
import unnamed.WallpaperLoadTask2;
import unnamed.WallpaperOnlineCloseListener;
import unnamed.WallpaperOnlineHandler;
import unnamed.WindowHardwareUtil;

public class WallpaperOnlineActivity extends Activity implements View.OnClickListener, BitmapReadyListener ,OnDataChangedListener{
    private static final String TAG = "Wallpaper[WallpaperOnlineActivity]";

    private OnlineGridWall gridWall=null;
    private OnlineGridWallScrollView scrollView;
    private DisplayMetrics displayMetrics = null;
    private WallpaperLoadTask2 refreshTask = null;
    private WallpaperApplyTask loadMoreTask = null;
    private TextView loadMoreView=null;
    private TextView refreshView=null;
    private String category=null;
    private TextView categoryTitleView=null;
    private boolean loaded=false;
    /**
     * Process-wide singleton, so the items and category name it holds outlive this activity.
     * onCreate points its handler at this instance.
     */
    private WallpaperListState dataManager=WallpaperListState.getInstance();
    /**
     * True while a first-page load is running; onClick ignores refresh taps until showLoadResult
     * clears it.
     */
    private boolean loading=false;
    /**
     * Zero-based page counter: loadFirstPage resets it and nextPage advances it.
     */
    private int page=0;
    private String pageTitle;
    private View errorPage;
    protected LoadingInfoView loadingInfo;
    
    protected View.OnClickListener backListener = new WallpaperOnlineCloseListener(
            this);

    // accessors used by the helper classes outside this package
    public static void loadMore(WallpaperOnlineActivity activity) {
        activity.startLoadMoreTask();
    }

    public static void onLoadResult(WallpaperOnlineActivity activity, int statusCode) {
        activity.showLoadResult(statusCode);
    }

    public static OnlineGridWall getGridWall(WallpaperOnlineActivity activity) {
        return activity.gridWall;
    }

    public static void onLoadMoreResult(WallpaperOnlineActivity activity, int statusCode) {
        activity.updateWallpapers(statusCode);
    }

    public static WallpaperListState getDataManager(WallpaperOnlineActivity activity) {
        return activity.dataManager;
    }

    public static int nextPage(WallpaperOnlineActivity activity) {
        // Post-increment: when page is 0 this returns 0 and leaves page at 1.
        return activity.page++;
    }

    public static String getCategory(WallpaperOnlineActivity activity) {
        return activity.category;
    }

    public static OnlineGridWallScrollView getScrollView(WallpaperOnlineActivity activity) {
        return activity.scrollView;
    }

    public static int getPage(WallpaperOnlineActivity activity) {
        return activity.page;
    }

    public static View getErrorPage(WallpaperOnlineActivity activity) {
        return activity.errorPage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (CompatUtils.isHardwareAccelerated()) {
            Log.d(TAG, "setHW: " + WindowHardwareUtil.getHardwareInfo(getWindow()));
        }
        // loaded becomes true only after a successful first page. Until then onScrollToBottom does
        // nothing, and loadFirstPage shows the spinner.
        loaded=false;
        // The handler field is set by its initializer when the instance is constructed, so it is
        // non-null here, before any load task starts.
        dataManager.setHandler(handler);
        setContentView(com.qihoo360.launcher.screenlock.R.layout.wallpaper_online_cascade);
        findViewById(com.qihoo360.launcher.screenlock.R.id.back).setOnClickListener(backListener);
        
        // Must run before loadFirstPage, which uses gridWall and scrollView.
        initViews();

        this.categoryTitleView=(TextView)this.findViewById(com.qihoo360.launcher.screenlock.R.id.wallpaperCategoryTitle);
        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        String category = getIntent().getStringExtra("category_dominname");
        // A null or empty extra leaves category null and does not update the singleton, so it
        // keeps whatever category name it already held.
        if (category != null && category.length() > 0) {
            this.category = category;
            dataManager.setCategoryName(this.category);
           
        }
        
        String title=getIntent().getStringExtra("title");
        
        // Keeps the raw, possibly empty title; only the header text falls back to the default
        // label.
        this.pageTitle=title;
        
        if(TextUtils.isEmpty(title))
        {
            title="壁纸";
        }
        
        this.categoryTitleView.setText(title);

        loadFirstPage();

        // Posted so the task runs after the grid has been laid out.
        this.gridWall.post(new FocusRestoreTask(this));
        showLoading();
        registerSdCardReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSdCardReceiver();
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Caching is turned off while detached and an unfinished first-page task is cancelled, so
        // it cannot deliver a result to a detached window.
        CacheConfig.setAllEnabled(false);
        if (refreshTask != null) {
            refreshTask.cancel(true);
            refreshTask = null;
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Undoes the disable of the last detach, so the covers are cached again.
        CacheConfig.setAllEnabled(true);
    }
    
    /**
     * Starts the rotate animation on the spinner image and shows its container; hideLoading clears
     * the animation and hides the container.
     */
    private void showLoading(){
        
        Animation refreshAnimation = AnimationUtils.loadAnimation(this, com.qihoo360.launcher.screenlock.R.anim.rotate);
        
        this.findViewById(com.qihoo360.launcher.screenlock.R.id.loadingimginfo).startAnimation(refreshAnimation);
        
        this.findViewById(com.qihoo360.launcher.screenlock.R.id.loadinginfo_parent).setVisibility(View.VISIBLE);
        
    }
    
    private void hideLoading(){
        this.findViewById(com.qihoo360.launcher.screenlock.R.id.loadingimginfo).clearAnimation();
        this.findViewById(com.qihoo360.launcher.screenlock.R.id.loadinginfo_parent).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.gridWall != null) {
            // Posted rather than run directly so it executes after the resume pass. It pairs with
            // onPause, which recycles offscreen items.
            this.gridWall.post(new GridInvalidateRunnable(this));
        }
        
        
    }

    private void initViews() {
        refreshView = (TextView)findViewById(com.qihoo360.launcher.screenlock.R.id.refresh);
        refreshView.setOnClickListener(this);
        
        initGridViews();
        loadingInfo = (LoadingInfoView) this.scrollView.findViewById(com.qihoo360.launcher.screenlock.R.id.nowallitem);
        this.errorPage=this.findViewById(com.qihoo360.launcher.screenlock.R.id.wallpaper_error_page);
    }

    private void initGridViews() {
        this.gridWall =(OnlineGridWall)findViewById(com.qihoo360.launcher.screenlock.R.id.gridWallView);
        this.scrollView=(OnlineGridWallScrollView)this.findViewById(com.qihoo360.launcher.screenlock.R.id.rootscroll);
        // Wires both directions: the scroll view reports to this activity and to the grid, and the
        // grid reports item taps through onBitmapReady.
        scrollView.setScrollListener(this);
        gridWall.setScrollView(scrollView);
        gridWall.setListener(this);
        scrollView.setGridWall(gridWall);
        this.loadMoreView=(TextView)this.findViewById(com.qihoo360.launcher.screenlock.R.id.loadmore);
    }

    /**
     * Restarts from page 0. It cancels any first-page task still running so two results cannot
     * both reach showLoadResult, passes the "picwall" name to FileCleaner, clears the grid, and
     * then starts a new task.
     */
    private void loadFirstPage() {
        page = 0;
        if(!loaded){
            scrollView.isWillStop();
            showLoading();
        }
        
        if (refreshTask != null) {
            refreshTask.cancel(true);
            refreshTask = null;
        }
        
        if (this.gridWall != null) {
            FileCleaner.clean(new String[] { "picwall" });
            gridWall.clearItems(true);
        }
        
        refreshTask = new WallpaperLoadTask2(this, null);
        refreshTask.execute(new String[0]);
        // Set after execute so that refresh taps are blocked until showLoadResult runs.
        this.loading=true;
    }
    
    /**
     * Handles the first-page result. Status 1 binds all items, shows the load-more footer and
     * enables scrolling, which lets onScrollToBottom fetch more. Any other code disables scrolling
     * and shows the error page; loaded is left as it was.
     */
    private void showLoadResult(int statusCode){
        this.loading=false;
        hideLoading();
        if(statusCode==1){
            bindWallpapers();
            this.loadMoreView.setVisibility(View.VISIBLE);
            this.loadingInfo.setVisibility(View.GONE);
            this.errorPage.setVisibility(View.GONE);

            loaded=true;
            scrollView.setScrollEnabled(true);
            
        }else{
            showErrorToast(this.dataManager.getCategoryIndex());
            scrollView.setScrollEnabled(false);
            this.loadingInfo.setVisibility(View.GONE);
            this.errorPage.setVisibility(View.VISIBLE);
            TextView errorView=(TextView)this.errorPage.findViewById(R.id.wallpaper_error_textview);
            errorView.setText(R.string.failed);
        }
    }
    /**
     * Handles a load-more result. Unlike showLoadResult, it leaves scrolling and the error page
     * untouched, so a failed page only raises a toast.
     */
    private void updateWallpapers(int statusCode){
        if(statusCode==1){
            appendWallpapers();
        }else{
            showErrorToast(this.dataManager.getCategoryIndex());
        }
    }


    private void bindWallpapers(){
        gridWall.addItems(dataManager.getItems());
    }
    
    private void appendWallpapers(){
            // Returns early when the latest fetch cached nothing new. Otherwise the grid is given
            // the full item list, not only the new items.
            ArrayList newpapers = dataManager.getCachedItems();
            if (newpapers == null || newpapers.size() <= 0)
            {
                return;
            }
            
            gridWall.updateItems(dataManager.getItems());
    }
    
    private Handler handler = new WallpaperOnlineHandler(this);
    
    @Override
    public void onBitmapReady(WallpaperInfo wallpaper) {
       Intent intent=new Intent(this, WallpaperViewDetailImageActivity.class);
       int adapterPos=wallpaper.getPosition();
        intent.putExtra("index", adapterPos);
        if(!TextUtils.isEmpty(this.pageTitle)){
            intent.putExtra("title", this.pageTitle);
        }
        startActivity(intent);
    }
    
    /**
     * Cancels any load-more task still running so only the newest request delivers a result.
     * Nothing else stops repeated bottom-of-scroll events from restarting it.
     */
    private void startLoadMoreTask(){
        if (this.loadMoreTask != null) {
            loadMoreTask.cancel(true);
            loadMoreTask = null;
        }
            
        loadMoreTask=new WallpaperApplyTask(this, null);
        loadMoreTask.execute(new String[0]);
    }

    @Override
    public void onClick(View v) {
        int viewId=v.getId();
        if (viewId == com.qihoo360.launcher.screenlock.R.id.refresh && !loading) {
            loadFirstPage();
        }
    }

    @Override
    public void onScrollToBottom() {
       
        // scrollEnabled is false after a failed first page, so an error screen never triggers
        // load-more.
        if(loaded && scrollView.getScrollEnabled()){
           startLoadMoreTask();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Frees offscreen grid items while the activity is hidden; onResume invalidates the grid
        // to redraw them.
        gridWall.recycleOffscreen();
    }
    
    protected void showErrorToast(int code) {
        switch (code) {
        case 500:
            Toast.makeText(this, R.string.failed, Toast.LENGTH_SHORT).show();
            break;
        default:
            Toast.makeText(this, R.string.failed, Toast.LENGTH_SHORT).show();
            break;
        }
    }
    
    /**
     * Registered in onCreate and unregistered in onDestroy. The "file" data scheme is needed
     * because media broadcasts carry a file URI, and a filter without a scheme would not match
     * them.
     */
    private void registerSdCardReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addDataScheme("file");
        Log.d(TAG, "registerReceiver SDCARD");
        registerReceiver(sdCardReceiver, filter);
    }

    private void unregisterSdCardReceiver() {
        Log.d(TAG, "unregisterReceiver SDCARD");
        if (sdCardReceiver != null) {
            unregisterReceiver(sdCardReceiver);
        }
    }

    /**
     * Built by the field initializer at construction, so it exists before onCreate registers it.
     */
    private BroadcastReceiver sdCardReceiver = new SdCardReceiver(this);
}
