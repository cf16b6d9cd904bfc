/*
 * Shows one wallpaper at a time, full screen, from either the local list or the online list chosen
 * by the isLocal extra, and lets the user page through it, delete local entries and apply the
 * shown entry as wallpaper. Paging uses a ScrollHandler holding left, center and right images:
 * startDrag, dragBy and finishDrag move it with the finger and choose a direction, the
 * ScrollHandler reports the finished animation to scrollEventHandler, and flipPage, reachable
 * through its static accessor, swaps a neighbor bitmap into the center before loadPageAt moves
 * pageIndex and showPage reloads the images. Images come from LoadImageTask for local files or
 * resources, from FileCleaner.loadImage for online covers and from DownloadThread for full-size
 * online images. The set button's state compares each entry with the row marked is_current in
 * LocalWallpaperContract, cached by loadCurrentWallpaperId. The static methods at the end expose
 * private state and methods to code outside the class.
 */
package com.qihoo360.launcher.screenlock.flywallpaper.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.flywallpaper.view.GalleryImageView;

import java.io.File;
import java.util.ArrayList;

import unnamed.AlertDialogBuilder;
import unnamed.AppSettings;
import unnamed.AnimStateListener;
import unnamed.PanelTopOutListener;
import unnamed.PanelBottomInListener;
import unnamed.PanelBottomOutListener;
import unnamed.PanelLeftInListener;
import unnamed.LoadImageTask;
import unnamed.CompatUtils;
import unnamed.ConnectivityChangeReceiver;
import unnamed.DeleteClickListener;
import unnamed.DeviceInfo;
import unnamed.DetailAnimationListener;
import unnamed.PanelRightInListener;
import unnamed.PanelRightOutListener;
import unnamed.DetailBitmapCallback;
import unnamed.DetailForwardCallback;
import unnamed.DetailHandler;
import unnamed.DetailImageListener;
import unnamed.DetailImageLoadListener;
import unnamed.DetailLocalWallpaperImageCallback;
import unnamed.DetailMainImageCallback;
import unnamed.DetailThumbnailImageCallback;
import unnamed.DetailMessageHandler;
import unnamed.DetailPreviewLoadListener;
import unnamed.DetailPreviousImageCallback;
import unnamed.DetailRefreshRunnable;
import unnamed.DetailTouchListener;
import unnamed.DownloadThread;
import unnamed.FileCleaner;
import unnamed.ImageGestureListener;
import unnamed.LocalWallpaper;
import unnamed.LocalWallpaperContract;
import unnamed.LockerFiles;
import unnamed.SaveImageTask;
import unnamed.SetSucceedReceiver;
import unnamed.SetWallpaperCallback;
import unnamed.SetWallpaperTask;
import unnamed.WallpaperApplyCallback;
import unnamed.WallpaperInfo;
import unnamed.WallpaperListHolder;
import unnamed.WallpaperListState;
import unnamed.WallpaperSetCallback;
import unnamed.WallpaperSettingObserver;
import unnamed.WallpaperUtil;
import unnamed.WindowHardwareUtil;

/**
 * 壁纸详情页
 */
public class WallpaperViewDetailImageActivity extends Activity implements View.OnClickListener {

    /**
     * Holds the list taken from WallpaperListHolder in local mode or from WallpaperListState in
     * online mode; every page index here refers to it, and local mode casts its entries to
     * LocalWallpaper.
     */
    public ArrayList wallpapers; //壁纸集合
    private WallpaperListHolder localData; //所有本地壁纸
    private WallpaperListState onlineData; //所有在线壁纸
    String currentWallpaperId; //当前使用中壁纸的wallpaper_id
    /**
     * Read from the "index" extra with -1 as default, lowered to size - 1 in onStart when too
     * large, and otherwise changed in this class only by showPage.
     */
    public int pageIndex = 0;
    /**
     * Set by loadCurrentWallpaperId; 0 when no row is marked current.
     */
    private long currentRowId = 0; //当前使用中壁纸数据库的ID
    private boolean localMode = false; //是否是查看本地壁纸（2 种模式：在线/本地）
    private Handler loadHandler; //在线壁纸列表Handler

    /**
     * Starts true, so dispatchTouchEvent swallows every event and showPanels does nothing until
     * onStart clears it.
     */
    public boolean touchBlocked = true; //是否拦截事件
    private boolean panelVisible = true; //信息栏是否显示
    /**
     * True between startDrag and finishDrag.
     */
    private boolean touching;
    public GestureDetector gestureDetector; //手势捕捉
    /**
     * Last finger position seen by startDrag or dragBy; dragBy measures each move from scrollPosX.
     */
    private int scrollPosX;
    private int scrollPosY;
    /**
     * Horizontal finger travel summed since startDrag, positive when the finger moved right;
     * finishDrag turns it into a direction and resets it to 0.
     */
    private int scrollOffset;
    private boolean atEdge; //是否是在首尾张
    private boolean overScrolled;
    private boolean pendingReload;
    /**
     * touchX, touchY, touchAction and touchTime are only set and read through the static accessors
     * at the end.
     */
    private int touchX;
    private int touchY;
    private int touchAction;
    private long touchTime;
    /**
     * Seconds added up by dragBy and finishDrag; finishDrag divides scrollOffset by it.
     */
    private float dragDuration;
    /**
     * Static, so the last seen mount state carries across instances and the missing-card toast in
     * onStart appears only on a change from mounted to not mounted.
     */
    private static boolean sLastSdcardState = true; //SDCard状态
    /**
     * Passed through to FileCleaner.loadImage; nothing in this class changes it from 0.
     */
    private int loadMode = 0; //图片加载模式

    private Animation panelTopIn; //上信息栏'入'动画
    private Animation panelTopOut; //上信息栏'出'动画
    private Animation panelBottomIn; //下信息栏'入'动画
    private Animation panelBottomOut; //下信息栏'出'动画
    private Animation panelLeftIn; //左信息栏'入'动画
    private Animation panelLeftOut; //左信息栏'出'动画
    private Animation panelRightIn; //右信息栏'入'动画
    private Animation panelRightOut; //右信息栏'出'动画
    private Animation panelRightInAlt;
    private Animation panelRightOutAlt;

    private AppSettings appSettings; //Wallpaper Operation
    private DownloadThread imageLoadTask; //大图下载任务
    private SetWallpaperTask setWallpaperTask; //设置壁纸任务
    private LoadImageTask loadImageTask; //大图加载任务

    private Handler hideHandler = new Handler(); //隐藏信息栏触发器
    /**
     * Posted on hideHandler by scheduleHide, 2000 ms after the latest call.
     */
    private final Runnable hideRunnable = new DetailRefreshRunnable(this);

    private GalleryImageView centerImage; //中图
    private GalleryImageView leftImage; //左图
    private GalleryImageView rightImage; //右图

    /**
     * Its scroll position chooses which of leftImage, centerImage and rightImage is on screen;
     * flipPage puts it back on the center after each turn.
     */
    private ScrollHandler scroller; //操作图区域
    private ViewGroup topView; //上部信息栏
    private ViewGroup bottomView; //下部信息栏
    private TextView titleView; //标题
    private ImageView backButton; //返回键
    private ImageView deleteButton; //删除
    private Button setWallpaperButton; //设置按钮
    private View leftView; //向左箭头
    private View rightView; //向右箭头

    private boolean downloading = false;
    private String title; //传入的title
    private Toast undeletableToast;

    /**
     * Registered in onCreate and removed in onDestroy, so it stays active while the activity is
     * stopped.
     */
    private ContentObserver wallpaperObserver = new WallpaperSettingObserver(this, new Handler());
    private boolean stopped = false; //activity是否已转入后台
    /**
     * Registered in onStart for the WALLPAPER_CHANGE action and removed in onStop.
     */
    private BroadcastReceiver wallpaperChangeReceiver = new SetSucceedReceiver(this); //壁纸变更通知
    private Handler messageHandler = new DetailMessageHandler(this); //处理消息
    private String networkType; //网络类型
    private boolean networkConnected = false; //网络状态
    @SuppressWarnings("deprecation")
    private BroadcastReceiver connectivityReceiver = new ConnectivityChangeReceiver(this); //处理网络切换
    /**
     * Given to the ScrollHandler in onCreate; it receives message 1 with the "offset" direction
     * and message 2 whenever a pending page animation ends.
     */
    public Handler scrollEventHandler = new DetailHandler(this);

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true marks the event as consumed, so no view sees it while touchBlocked is
        // set.
        if (touchBlocked) {
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent;
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which comes later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (CompatUtils.isDebugBuild()) {
            Log.d("WallpaperViewDetailImageActivity", "setHW: " + WindowHardwareUtil.getHardwareState(getWindow()));
        }
        intent = getIntent();
        appSettings = AppSettings.getInstance(getApplicationContext());
        pageIndex = intent.getIntExtra("index", -1); //默认显示的视图的索引
        localMode = intent.getBooleanExtra("isLocal", false); //是否是查看本地壁纸
        title = intent.getStringExtra("title"); //获取传入的标题
        // Online mode also records whether a network is connected, the network type name, and the
        // Handler of the online list, which loadPageAt messages when it reaches an entry without a
        // cover.
        if (localMode) {
            localData = WallpaperListHolder.getInstance();
            wallpapers = localData.getList();
        } else {
            NetworkInfo networkinfo = getNetworkInfo(this);
            networkConnected = networkinfo == null ? false : networkinfo.isConnected();
            onlineData = WallpaperListState.getInstance();
            wallpapers = onlineData.getItems();
            loadHandler = onlineData.getHandler();
            networkType = DeviceInfo.getNetworkTypeName(this);
        }
        
        // loadCurrentWallpaperId runs before any updateSetButton call below, because the button
        // state compares each entry against what it loads.
        getContentResolver().registerContentObserver(LocalWallpaperContract.CONTENT_URI, true, wallpaperObserver);
        loadCurrentWallpaperId(); //加载当前使用中的壁纸
        setContentView(R.layout.wallpaper_view_image);
        centerImage = (GalleryImageView) findViewById(R.id.image); //源图
        leftImage = (GalleryImageView) findViewById(R.id.image_left);
        rightImage = (GalleryImageView) findViewById(R.id.image_right);
        scroller = (ScrollHandler) findViewById(R.id.scroller);
        scroller.setCallbackHandler(scrollEventHandler);
        topView = (ViewGroup) findViewById(R.id.topview); //顶部信息栏
        titleView = (TextView) findViewById(R.id.wallpaperTitle); //当前图片名称
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        deleteButton = (ImageView) findViewById(R.id.wallpaper_delete); //删除按钮
        deleteButton.setOnClickListener(this);
        bottomView = (ViewGroup) findViewById(R.id.bottomview); //底部信息栏
        setWallpaperButton = (Button) findViewById(R.id.button_setwallpaper); //设置按钮
        setWallpaperButton.setOnClickListener(this);
        // Local mode: button disabled unless already set, delete shown. Online over WIFI: delete
        // hidden, button disabled. Online on any other network: neither view is touched here, so
        // both keep their layout state.
        if ((localMode || !"WIFI".equals(networkType))) {
            if (localMode) {
                updateSetButton(false);
                deleteButton.setVisibility(View.VISIBLE);
            }
        } else {
            deleteButton.setVisibility(View.GONE);
            updateSetButton(false);
        }
        
        leftView = findViewById(R.id.leftview);
        rightView = findViewById(R.id.rightview);
        // A single entry hides both arrows, the first entry hides the left one and the last entry
        // hides the right one.
        if (wallpapers.size() == 1) {
            leftView.setVisibility(View.INVISIBLE);
            rightView.setVisibility(View.INVISIBLE);
        } else if (pageIndex == 0) {
            leftView.setVisibility(View.INVISIBLE);
        } else if (pageIndex == wallpapers.size() - 1) {
            rightView.setVisibility(View.INVISIBLE);
        }
        scheduleHide();
        initAnimations();
        // initGestures looks up rootLayout, so it must follow setContentView.
        initGestures(findViewById(R.id.rootLayout));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Receivers are registered before the empty-list check, so onStop still has registrations
        // to remove after finish().
        touchBlocked = false;
        stopped = false;
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.qihoo360.launcher.screenlock.WALLPAPER_CHANGE");
        registerReceiver(wallpaperChangeReceiver, intentfilter);
        registerConnectivityReceiver();
        int count = wallpapers.size();
        if (count == 0) {
            finish();
            return;
        }
        // Example: with 5 entries and pageIndex 7, page 4 is shown.
        if (count <= pageIndex) {
            pageIndex = count - 1;
        }
        showPage(pageIndex, panelVisible);
        boolean sdcardMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // Example: mounted on the previous start and unmounted now shows the toast; the next start
        // while still unmounted does not, because sLastSdcardState is then false.
        if (!sdcardMounted && sLastSdcardState != sdcardMounted) {
            Toast.makeText(this, R.string.error_no_sdcard, Toast.LENGTH_SHORT).show();
        }
        sLastSdcardState = sdcardMounted;
        // Local pages were fully loaded by showPage, so only online mode goes on.
        if (localMode) {
            return;
        }
        // The full image is downloaded only on WIFI with a mounted card; otherwise loadWallpaper
        // just shows a local full image or thumbnail if one exists.
        if ("WIFI".equals(networkType) && sdcardMounted) {
            loadWallpaper(pageIndex, null, true);
        } else {
            loadWallpaper(pageIndex, null, false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Exposed to other code through isStopped.
        stopped = true;
        if (wallpaperChangeReceiver != null) {
            unregisterReceiver(wallpaperChangeReceiver);
        }
        // The download is stopped both by clearing its running flag and by interrupting it; the
        // image decode is cancelled with interruption allowed.
        if (imageLoadTask != null) {
            DownloadThread.setRunningFlag(imageLoadTask, false);
            imageLoadTask.interrupt();
        }
        if (loadImageTask != null) {
            loadImageTask.cancel(true);
        }
        // Pairs with registerConnectivityReceiver in onStart.
        unregisterConnectivityReceiver();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        getContentResolver().unregisterContentObserver(wallpaperObserver);
    }

    /**
     * 加载信息栏动画
     */
    private void initAnimations() {
        // Every animation except the two Alt ones gets a listener bound to this activity; all must
        // be loaded before hidePanels, showPanels or updateEdgeArrows run, since those start them
        // directly.
        panelTopIn = AnimationUtils.loadAnimation(this, R.anim.panel_top_in);
        
        panelTopIn.setAnimationListener(new AnimStateListener(this));
        panelTopOut = AnimationUtils.loadAnimation(this, R.anim.panel_top_out);
        
        panelTopOut.setAnimationListener(new PanelTopOutListener(this));
        panelBottomIn = AnimationUtils.loadAnimation(this, R.anim.panel_bottom_in);
        
        panelBottomIn.setAnimationListener(new PanelBottomInListener(this));
        panelBottomOut = AnimationUtils.loadAnimation(this, R.anim.panel_bottom_out);
        
        panelBottomOut.setAnimationListener(new PanelBottomOutListener(this));
        panelLeftIn = AnimationUtils.loadAnimation(this, R.anim.panel_left_in);
        
        panelLeftIn.setAnimationListener(new PanelLeftInListener(this));
        panelLeftOut = AnimationUtils.loadAnimation(this, R.anim.panel_left_out);
        
        panelLeftOut.setAnimationListener(new DetailAnimationListener(this));
        panelRightIn = AnimationUtils.loadAnimation(this, R.anim.panel_right_in);
        
        panelRightIn.setAnimationListener(new PanelRightInListener(this));
        panelRightOut = AnimationUtils.loadAnimation(this, R.anim.panel_right_out);
        
        panelRightOut.setAnimationListener(new PanelRightOutListener(this));
        panelRightInAlt = AnimationUtils.loadAnimation(this, R.anim.panel_right_in);
        
        panelRightOutAlt = AnimationUtils.loadAnimation(this, R.anim.panel_right_out);
    }

    /**
     * 注册网络状态改变监听
     */
    @SuppressWarnings("deprecation")
    private void registerConnectivityReceiver() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The priority only affects delivery order for ordered broadcasts.
        intentfilter.setPriority(1000);
        registerReceiver(connectivityReceiver, intentfilter);
    }

    /**
     * 注销网络状态改变监听
     */
    private void unregisterConnectivityReceiver() {
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * 获取网络信息
     * @param context
     * @return NetworkInfo
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        // Returns null for a null context, a missing ConnectivityManager or no active network;
        // onCreate treats null as disconnected.
        NetworkInfo networkinfo = null;
        if (context != null) {
            ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivitymanager != null) {
                networkinfo = connectivitymanager.getActiveNetworkInfo();
            }
        }
        return networkinfo;
    }

    private void showLoading() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        View view = findViewById(R.id.loadingimg);
        view.startAnimation(animation);
        View layoutview = findViewById(R.id.loadingparent);
        layoutview.setVisibility(View.VISIBLE);
        TextView textview = (TextView) findViewById(R.id.loadingtextview);
        // Each call restarts the progress text at "0%".
        textview.setText("0%");
    }

    private void hideLoading() {
        View view = findViewById(R.id.loadingimg);
        // Stops the rotation started by showLoading.
        view.clearAnimation();
        View layoutview = findViewById(R.id.loadingparent);
        layoutview.setVisibility(View.GONE);
    }

    /**
     * 加载壁纸
     * @param index
     * @param savePath
     * @param needDownload
     */
    private void loadWallpaper(int index, String savePath, boolean needDownload) {
        File imageFile = null;
        File thumbnailFile = null;
        //获取网络数据:本地路径或缩略图路径
        WallpaperInfo wallpaperinfo = (WallpaperInfo)wallpapers.get(index);
        // A missing local path counts as not downloaded, so with needDownload set it leads to a
        // download.
        if (!TextUtils.isEmpty(wallpaperinfo.getLocalPath())) {
            imageFile = new File(wallpaperinfo.getLocalPath());
        }
        if (!TextUtils.isEmpty(wallpaperinfo.getLocalThumbnailPath())) {
            thumbnailFile = new File(wallpaperinfo.getLocalThumbnailPath());
        }
        
        // Download branch: the previous DownloadThread is told to stop, a new one is started for
        // index with savePath (null from onStart, the wallpapers directory from onClick), and
        // message 0 goes to messageHandler.
        if (needDownload && (imageFile == null || !imageFile.exists())) {
            if (imageLoadTask != null) {
                imageLoadTask.setRunning(false);
            }
            imageLoadTask = new DownloadThread(this, index, savePath);
            imageLoadTask.start();
            postMessage(0, null, -1); //没有完整大图
        } else {
            // Local branch: any download is stopped and any unfinished decode cancelled, then the
            // full image is decoded if present, else the thumbnail; with neither file nothing is
            // loaded.
            if (imageLoadTask != null) {
                imageLoadTask.setRunning(false);
            }
            if (loadImageTask != null && !loadImageTask.isCancelled()) {
                loadImageTask.cancel(true);
            }
            if (imageFile != null && imageFile.exists()) {
                loadImageTask = new LoadImageTask(this, this, new DetailMainImageCallback(this), index, false);
                loadImageTask.execute(new String[] {wallpaperinfo.getLocalPath()});
            } else if (thumbnailFile != null && thumbnailFile.exists()) {
                loadImageTask = new LoadImageTask(this, this, new DetailThumbnailImageCallback(this), index, false);
                loadImageTask.execute(new String[] {wallpaperinfo.getLocalThumbnailPath()});
            }
        }
    }

    /**
     * 初始化手势识别
     * @param view
     */
    private void initGestures(View view) {
        setupGestures(view);
    }

    private void setupGestures(View view) {
        // DetailTouchListener is attached to the root view, so touches anywhere on screen pass
        // through it.
        gestureDetector = new GestureDetector(this, new ImageGestureListener(this, null));
        view.setOnTouchListener(new DetailTouchListener(this));
    }

    private void startDrag(int x, int y) {
        // dragBy and finishDrag need this reset first, since they measure from scrollPosX and add
        // to scrollOffset and dragDuration.
        scrollPosX = x;
        scrollPosY = y;
        dragDuration = 0.0F;
        scrollOffset = 0;
        atEdge = false;
        touching = true;
    }

    private void dragBy(int x, int y, float seconds) {
        atEdge = false;
        dragDuration += seconds;
        int dx = x - scrollPosX;
        scrollOffset = scrollOffset + dx;
        scrollPosX = x;
        scrollPosY = y;
        // On the first page a rightward drag is at the edge, on the last page a leftward one; with
        // a single entry both checks apply and the second decides, so only a leftward drag counts.
        if (pageIndex == 0) {
            if (scrollOffset > 0) {
                atEdge = true;
            } else {
                atEdge = false;
            }
        }
        if (pageIndex == wallpapers.size() - 1) {
            if (scrollOffset < 0) {
                atEdge = true;
            } else {
                atEdge = false;
            }
        }
        // Example: a move of dx = 40 at an edge scrolls by -20 instead of -40; the sign is flipped
        // because moving the finger right must lower scrollX.
        if (atEdge) {
            // 首尾张只跟随一半距离
            scroller.scrollBy(-dx / 2, 0);
        } else {
            scroller.scrollBy(-dx, 0);
        }
    }

    /**
     * Decides the page turn after the finger lifts. The direction is 0 to stay, 1 for the next
     * page (dragged left, negative offset) or -1 for the previous page. velocity is scrollOffset /
     * dragDuration * 0.001, in pixels per millisecond. A drag past half the width always turns the
     * page. A drag past a quarter turns it only if |velocity| > 0.3. With width 480 and pageGap 0,
     * an offset of -250 turns to the next page, while -130 turns only if velocity < -0.3.
     */
    private void finishDrag(int x, int y, float seconds) {
        int direction = 0;
        touching = false;
        // With a total duration of 0 the division gives an infinite velocity with the offset's
        // sign, so any drag past a quarter width turns the page.
        dragDuration = seconds + dragDuration;
        float velocity = scrollOffset;
        velocity /= dragDuration;
        velocity *= 0.001F;
        // A tap with no horizontal travel leaves the scroll position and the pending direction
        // unchanged.
        if (scrollOffset != 0) {
            if (scrollOffset <= scroller.getWidth() / 2 && (scrollOffset <= scroller.getWidth() / 4 || !(velocity > 0.3D))) {
                if (scrollOffset >= -scroller.getWidth() / 2 && (scrollOffset >= -scroller.getWidth() / 4 || !(velocity < -0.3D))) {
                    scroller.startScrollTo(scroller.getWidth() + scroller.pageGap, 0, true);
                    direction = 0;
                } else {
                    // At the first or last page the strip springs back to the center, yet
                    // direction is still reported as a turn.
                    if (atEdge) {
                        scroller.startScrollTo(scroller.getWidth() + scroller.pageGap, 0, true);
                    } else {
                        scroller.startScrollTo((scroller.getWidth() + scroller.pageGap) * 2, 0, true);
                    }
                    direction = 1;
                }
            } else {
                if (atEdge) {
                    scroller.startScrollTo(scroller.getWidth() + scroller.pageGap, 0, true);
                } else {
                    scroller.startScrollTo(0, 0, true);
                }
                direction = -1;
            }
            if (Math.abs(direction) > 5) {
                overScrolled = true;
            }
            // The ScrollHandler keeps the direction until its animation ends and then reports it.
            scroller.setPendingDirection(direction);
            scrollOffset = 0;
        }
    }

    void showPage(int index, boolean flag) {
        // Must be set first: preloadNeighbors and the lookups below read pageIndex.
        pageIndex = index;
        preloadNeighbors(pageIndex);
        WallpaperInfo wallpaperinfo = (WallpaperInfo)wallpapers.get(pageIndex);
        titleView.setText(wallpaperinfo.getName());
        // Local mode fills the center at once from the cached thumbnail, or loads it in the
        // background, then cancels any earlier full-image load and starts a new one with the file
        // path and resource id.
        if (localMode) {
            updateSetButton(false);
            LocalWallpaper localwallpaper = (LocalWallpaper)wallpaperinfo;
            Bitmap originBitmap = localwallpaper.getThumbnail();
            if (originBitmap != null && !originBitmap.isRecycled()) {
                centerImage.setImageBitmap(originBitmap);
            } else {
                LoadImageTask bitmaploadtask = new LoadImageTask(this, this, new DetailForwardCallback(this, localwallpaper), pageIndex, false);
                bitmaploadtask.execute(new Object[] {localwallpaper.getThumbnailPath(), Integer.valueOf(localwallpaper.getThumbnailId())});
            }
            if (loadImageTask != null && !loadImageTask.isCancelled()) {
                loadImageTask.cancel(true);
            }
            boolean needZoom = false;
            // needZoom is true only for two Build.MODEL values and is passed to LoadImageTask.
            if ("MT15i".equals(Build.MODEL) || "E15i".equals(Build.MODEL)) {
                needZoom = true;
            }
            loadImageTask = new LoadImageTask(this, this, new DetailLocalWallpaperImageCallback(this), pageIndex, needZoom);
            loadImageTask.execute(new Object[] {localwallpaper.getPath(), Integer.valueOf(localwallpaper.getResId())});
        } else {
            // Online mode loads only the cover here; the full-size image comes through
            // loadWallpaper.
            String picPath = ((WallpaperInfo)wallpapers.get(pageIndex)).getCover();
            FileCleaner.loadImage("picwall", picPath, new DetailImageLoadListener(this), loadMode);
        }
    }

    /**
     * 预加载左右图片
     * @param index
     */
    private void preloadNeighbors(int index) {
        WallpaperInfo wallpaperinfo;
        // Bounds are checked with index but entries are fetched with pageIndex; showPage passes
        // pageIndex, so both match. At the ends of the list, or with an empty cover, the neighbor
        // image is cleared so an old bitmap is not left there.
        if (index > 0) {
            if (localMode) {
                wallpaperinfo = (WallpaperInfo)wallpapers.get(pageIndex - 1);
                LocalWallpaper localwallpaper = (LocalWallpaper)wallpaperinfo;
                Bitmap originBitmap = localwallpaper.getThumbnail();
                if (originBitmap != null && !originBitmap.isRecycled()) {
                    leftImage.setImageBitmap(originBitmap);
                } else {
                    LoadImageTask bitmaploadtask = new LoadImageTask(this, this, new DetailPreviousImageCallback(this, localwallpaper), pageIndex - 1, false);
                    bitmaploadtask.execute(new Object[] {localwallpaper.getThumbnailPath(), Integer.valueOf(localwallpaper.getThumbnailId())});
                }
            } else {
                String picPath = ((WallpaperInfo)wallpapers.get(pageIndex - 1)).getCover();
                if (picPath != null && !"".equals(picPath)) {
                    FileCleaner.loadImage("picwall", picPath, new DetailPreviewLoadListener(this), loadMode);
                } else {
                    leftImage.setImageBitmap(null);
                }
            }
        } else if (index == 0) {
            leftImage.setImageBitmap(null);
        }
        if (index < wallpapers.size() - 1) {
            if (localMode) {
                wallpaperinfo = (WallpaperInfo)wallpapers.get(pageIndex + 1);
                LocalWallpaper localwallpaper = (LocalWallpaper)wallpaperinfo;
                Bitmap originBitmap = localwallpaper.getThumbnail();
                if (originBitmap != null && !originBitmap.isRecycled()) {
                    rightImage.setImageBitmap(originBitmap);
                } else {
                    LoadImageTask bitmaploadtask2 = new LoadImageTask(this, this, new DetailBitmapCallback(this, localwallpaper), pageIndex + 1, false);
                    bitmaploadtask2.execute(new Object[] {localwallpaper.getThumbnailPath(), Integer.valueOf(localwallpaper.getThumbnailId())});
                }
            } else {
                String picPath = ((WallpaperInfo)wallpapers.get(pageIndex + 1)).getCover();
                if (picPath != null && !"".equals(picPath)) {
                    FileCleaner.loadImage("picwall", picPath, new DetailImageListener(this), loadMode);
                } else {
                    rightImage.setImageBitmap(null);
                }
            }
        } else if (index == wallpapers.size() - 1) {
            rightImage.setImageBitmap(null);
        }
    }



    private void flipPage(int direction) {
        // Does nothing once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // The neighbor's bitmap is copied into the center before re-centering, so the jump below
        // shows the new page at once; the cast needs the neighbor's drawable to be a
        // BitmapDrawable.
        if (direction == 1) {
            if (pageIndex < wallpapers.size() - 1) {
                if (rightImage.getDrawable() != null) {
                    centerImage.setImageBitmap(((BitmapDrawable)rightImage.getDrawable()).getBitmap());
                } else {
                    centerImage.setImageBitmap(null);
                }
            }
        } else if (direction == -1 && pageIndex > 0) {
            if (leftImage.getDrawable() != null) {
                centerImage.setImageBitmap(((BitmapDrawable)leftImage.getDrawable()).getBitmap());
            } else {
                centerImage.setImageBitmap(null);
            }
        }
        // Jumps back to the middle page without animation; direction 0 does only this.
        scroller.scrollTo(scroller.getWidth() + scroller.pageGap, 0);
        // loadPageAt then moves pageIndex by one and reloads the images.
        if (direction == -1) {
            loadPageAt(-1);
        } else if (direction == 1) {
            loadPageAt(1);
        }
    }

    private void loadPageAt(int offset) {
        int target = pageIndex + offset;
        // Targets outside the list do nothing, which keeps pageIndex at the first or last entry.
        if (wallpapers != null && target >= 0 && target < wallpapers.size()) {
            if (localMode) {
                showPage(target, false);
            } else {
                String cover = ((WallpaperInfo)wallpapers.get(target)).getCover();
                if (cover != null && !"".equals(cover)) {
                    showPage(target, false);
                } else {
                    // An online entry without a cover clears the center and sends message 0 to the
                    // online list's handler, and pageIndex is not moved.
                    centerImage.setImageBitmap(null);
                    loadHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    // 隐藏信息栏
    private void scheduleHide() {
        // Removing first makes repeated calls restart the 2-second wait instead of queueing
        // several hides.
        hideHandler.removeCallbacks(hideRunnable);
        hideHandler.postDelayed(hideRunnable, 2000L);
    }

    private void updateEdgeArrows() {
        // Only hides: a still-visible arrow slides out with panelLeftOut or panelRightOut, arrows
        // on the first or last page are hidden at once, and nothing here makes an arrow visible.
        if (wallpapers.size() == 1) {
            leftView.setVisibility(View.INVISIBLE);
            rightView.setVisibility(View.INVISIBLE);
        } else {
            if (pageIndex > 0) {
                if (leftView.getVisibility() != View.INVISIBLE) {
                    leftView.startAnimation(panelLeftOut);
                    leftView.setVisibility(View.INVISIBLE); //仅在第二张以及以后显示出来
                }
            } else {
                leftView.setVisibility(View.INVISIBLE); //第一张不显示
            }
            if (pageIndex < wallpapers.size() - 1) {
                if (rightView.getVisibility() != View.INVISIBLE) {
                    rightView.startAnimation(panelRightOut);
                    rightView.setVisibility(View.INVISIBLE); //仅在除最后一张以外其它页面
                }
            } else {
                rightView.setVisibility(View.INVISIBLE); //最后一张不显示
            }
        }
    }

    private void hidePanels() {
        // Same arrow rules as updateEdgeArrows, plus the top and bottom bars slide out; the
        // returns only skip the end of the method.
        panelVisible = false;
        topView.startAnimation(panelTopOut);
        topView.setVisibility(View.INVISIBLE);
        bottomView.startAnimation(panelBottomOut);
        bottomView.setVisibility(View.INVISIBLE);
        if (wallpapers.size() == 1) {
            leftView.setVisibility(View.INVISIBLE);
            rightView.setVisibility(View.INVISIBLE);
        } else {
            if (pageIndex > 0) {
                if (leftView.getVisibility() != View.INVISIBLE) {
                    leftView.startAnimation(panelLeftOut);
                    leftView.setVisibility(View.INVISIBLE);
                }
            } else {
                leftView.setVisibility(View.INVISIBLE);
            }
            if (pageIndex < wallpapers.size() - 1) {
                if (rightView.getVisibility() != View.INVISIBLE) {
                    rightView.startAnimation(panelRightOut);
                    rightView.setVisibility(View.INVISIBLE);
                    return;
                }
            } else {
                rightView.setVisibility(View.INVISIBLE);
                return;
            }
        }
    }

    private void showPanels() {
        // Ignored while touches are blocked.
        if (touchBlocked) {
            return;
        }
        panelVisible = true;
        topView.startAnimation(panelTopIn);
        topView.setVisibility(View.VISIBLE);
        bottomView.startAnimation(panelBottomIn);
        bottomView.setVisibility(View.VISIBLE);
        if (wallpapers.size() == 1) {
            leftView.setVisibility(View.INVISIBLE);
            rightView.setVisibility(View.INVISIBLE);
        } else {
            // Each arrow appears only where a neighbor exists; the hide timer restarts only when
            // there is more than one entry.
            if (pageIndex > 0) {
                leftView.startAnimation(panelLeftIn);
                leftView.setVisibility(View.VISIBLE);
            }
            if (pageIndex < wallpapers.size() - 1) {
                rightView.startAnimation(panelRightIn);
                rightView.setVisibility(View.VISIBLE);
            }
            scheduleHide();
        }
    }

    /**
     * 更新设置按钮状态
     * @param enabled
     */
    private void updateSetButton(boolean enabled) {
        // Check if wallpapers is empty
        if (wallpapers == null || wallpapers.size() == 0) {
            // The button is left as it is in that case.
            return;
        }
        WallpaperInfo wallpaperinfo = (WallpaperInfo)wallpapers.get(pageIndex);
        // The already-set state wins over enabled and needs getWallpaperType() of at least 3. A
        // local entry matches when its getModifyDate() equals currentRowId; an online entry matches
        // when its wallpaper id equals currentWallpaperId.
        if (localMode && ((LocalWallpaper)wallpaperinfo).getModifyDate() == currentRowId && appSettings.getWallpaperType() >= 3) {
            setWallpaperButton.setText(R.string.already_set_wallpaper);
            setWallpaperButton.setEnabled(false);
            setWallpaperButton.setTextColor(getResources().getColor(R.color.bottom_button_disable));
        } else if (!localMode && wallpaperinfo != null && wallpaperinfo.getWallpaperId().equals(currentWallpaperId) && appSettings.getWallpaperType() >= 3) {
            setWallpaperButton.setText(R.string.already_set_wallpaper);
            setWallpaperButton.setEnabled(false);
            setWallpaperButton.setTextColor(getResources().getColor(R.color.bottom_button_disable));
        } else if (!enabled) {
            setWallpaperButton.setText(R.string.set_wallpaper);
            setWallpaperButton.setEnabled(false);
            setWallpaperButton.setTextColor(getResources().getColor(R.color.bottom_button_disable));
        } else {
            setWallpaperButton.setText(R.string.set_wallpaper);
            setWallpaperButton.setEnabled(true);
            setWallpaperButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Same states as updateSetButton for the entry at pageIndex + offset, but with no
     * wallpaper-type check and no empty-list guard. Callers must keep pageIndex + offset inside
     * the list.
     */
    private void updateSetButtonAt(boolean enabled, int offset) {
        WallpaperInfo wallpaperinfo = (WallpaperInfo)wallpapers.get(pageIndex + offset);
        if (localMode && ((LocalWallpaper) wallpaperinfo).getModifyDate() == currentRowId) {
            setWallpaperButton.setText(R.string.already_set_wallpaper);
            setWallpaperButton.setEnabled(false);
            setWallpaperButton.setTextColor(getResources().getColor(R.color.bottom_button_disable));
        } else if (!localMode && !TextUtils.isEmpty(currentWallpaperId) && currentWallpaperId.equals(wallpaperinfo.getWallpaperId())) {
            setWallpaperButton.setText(R.string.already_set_wallpaper);
            setWallpaperButton.setEnabled(false);
            setWallpaperButton.setTextColor(getResources().getColor(R.color.bottom_button_disable));
        } else if (!enabled) {
            setWallpaperButton.setText(R.string.set_wallpaper);
            setWallpaperButton.setEnabled(false);
            setWallpaperButton.setTextColor(getResources().getColor(R.color.bottom_button_disable));
        } else {
            setWallpaperButton.setText(R.string.set_wallpaper);
            setWallpaperButton.setEnabled(true);
            setWallpaperButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // onClick passes this id to showDialog for deletion; DeleteClickListener handles the
        // confirm button and the cancel button only closes the dialog.
        if (id == 16773120) { //删除确认对话框
            AlertDialogBuilder alertdialogbuilder = new AlertDialogBuilder(this);
            alertdialogbuilder.setTitle(R.string.wallpaper);
            alertdialogbuilder.setMessage(R.string.wallpaper_delete_confirm_message);
            alertdialogbuilder.setPositiveButton(R.string.confirm, new DeleteClickListener(this));
            alertdialogbuilder.setNegativeButton(R.string.cancel, null);
            return alertdialogbuilder.create();
        } else {
            return super.onCreateDialog(id);
        }
    }

    /**
     * 按钮事件处理
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) { //返回
            finish();
        } else if (id == R.id.wallpaper_delete) { //删除按钮
            // Delete acts only in local mode.
            if (!localMode) {
                return;
            } else { //处理本地壁纸删除事件
                LocalWallpaper localwallpaper = (LocalWallpaper)wallpapers.get(pageIndex);
                // Entries with a positive resource id cannot be deleted; their toast is created
                // once and reused on later taps.
                if (localwallpaper.getResId() > 0) {
                    if (undeletableToast == null) {
                        undeletableToast = Toast.makeText(this, R.string.wallpaper_local_res_undeletable, 50);
                    }
                    undeletableToast.show();
                } else {
                    showDialog(16773120);
                }
            }
        } else if (id == R.id.button_setwallpaper) { //设置壁纸
            WallpaperInfo wallpaperinfo = (WallpaperInfo)wallpapers.get(pageIndex);
            // Disabled first; the branches that give up through showSetWallpaperFail or the
            // no-network case turn it back on.
            updateSetButton(false);
            if (localMode) { //本地壁纸
                // Applies whatever drawable centerImage holds now, after cancelling an earlier set
                // task.
                cancelSetWallpaperTask();
                setWallpaperTask = new SetWallpaperTask(this, this, new SetWallpaperCallback(this, wallpaperinfo));
                setWallpaperTask.execute(new Object[] {centerImage.getDrawable()});
            } else { //在线壁纸
                if (!WallpaperUtil.hasFreeSpace(1)) {
                    Toast.makeText(this, R.string.error_sdcard_no_space, Toast.LENGTH_SHORT).show();
                    return;
                } else if ("WIFI".equals(networkType)) {
                    // On WIFI the downloaded full image must already exist at localPath. Example:
                    // "/a/b/pic.jpg" gives "pic.jpg", saved as pic.jpg and thumbnail/pic.jpg under
                    // the wallpapers directory.
                    if (!TextUtils.isEmpty(wallpaperinfo.getLocalPath())) {
                        String localPath = wallpaperinfo.getLocalPath();
                        String fileName = localPath.substring(localPath.lastIndexOf(File.separator) + 1);
                        String newPath = LockerFiles.getWallpapersDir().toString() + File.separator + fileName;
                        String newThumbNailPath = LockerFiles.getWallpapersDir().toString() + File.separator + "thumbnail/" + fileName;
                        // Each inner array is one job for SaveImageTask with a source file or
                        // null, a target file and a bitmap or null; the first row names a source
                        // file, the second passes the thumbnail bitmap instead.
                        new SaveImageTask(this, new WallpaperSetCallback(this, newPath, newThumbNailPath, wallpaperinfo), this).execute(new Object[][] { {new File(localPath), new File(newPath), null}, {null,
                                new File(newThumbNailPath), wallpaperinfo.getThumbnail()}});
                    } else {
                        showSetWallpaperFail();
                    }
                } else {
                    // Off WIFI the directory is created if needed and downloading is set; a local
                    // thumbnail, if present, becomes the source of the full-size copy, otherwise
                    // the full image is downloaded into savePath while connected.
                    String savePath = LockerFiles.getWallpapersDir().toString() + File.separator;
                    File saveDir = new File(savePath);
                    if (saveDir != null && !saveDir.exists()) {
                        saveDir.mkdirs();
                    }
                    downloading = true;
                    File thumbnailFile = TextUtils.isEmpty(wallpaperinfo.getLocalThumbnailPath()) ? null : new File(wallpaperinfo.getLocalThumbnailPath());
                    if (thumbnailFile != null && thumbnailFile.exists()) {
                        String sourcePath = wallpaperinfo.getLocalThumbnailPath();
                        String fileName = sourcePath.substring(sourcePath.lastIndexOf(File.separator) + 1);
                        String newPath = LockerFiles.getWallpapersDir().toString() + File.separator + fileName;
                        String newThumbNailPath = LockerFiles.getWallpapersDir().toString() + File.separator + "thumbnail/" + fileName;
                        new SaveImageTask(this, new WallpaperApplyCallback(this, newPath, newThumbNailPath, wallpaperinfo), this).execute(new Object[][] { {new File(sourcePath), new File(newPath), null},
                                {null, new File(newThumbNailPath), wallpaperinfo.getThumbnail()}});
                    } else if (networkConnected) {
                        loadWallpaper(pageIndex, savePath, true);
                    } else {
                        // With no local thumbnail and no connection, the download flag is cleared
                        // and the button re-enabled before the toast.
                        downloading = false;
                        updateSetButton(true);
                        Toast.makeText(this, R.string.error_no_network, Toast.LENGTH_SHORT).show();
                    }
                }

            }

        }
    }

    private void loadCurrentWallpaperId() {
        Cursor cursor = getContentResolver().query(LocalWallpaperContract.CONTENT_URI, new String[] {
                "wallpaper_id", "_id"
        }, "is_current=?", new String[] {
            "1"
        }, null);
        try {
            // Only the first row with is_current = 1 is used; with no such row both fields are
            // reset.
            if (cursor != null && cursor.moveToFirst()) {
                currentWallpaperId = cursor.getString(0);
                currentRowId = cursor.getLong(1);
            } else {
                currentWallpaperId = null;
                currentRowId = 0L;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private long getWallpaperRowId(String wallpaperId) {
        Cursor cursor;
        long rowId;
        cursor = getContentResolver().query(LocalWallpaperContract.CONTENT_URI, new String[] {
                "wallpaper_id", "_id"
        }, "wallpaper_id=?", new String[] {
            wallpaperId
        }, null);
        // -1 means no row has this wallpaper_id; only the first match's _id is returned, and the
        // cursor is closed in finally even if reading fails.
        rowId = -1L;
        try {
            if (cursor != null && cursor.moveToFirst()) //根据wallpaperId查找数据匹配
            {
                rowId = cursor.getLong(1);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rowId;
    }

/**
 * 保存壁纸操作记录到数据库
 * @param path 大图保存路径
 * @param thumbnailPath 小图保存路径
 * @param wallpaperinfo
 */
    private void saveWallpaperRecord(String path, String thumbnailPath, WallpaperInfo wallpaperinfo) {
        long millis = System.currentTimeMillis();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("path", path);
        contentvalues.put("thumbnail_path", thumbnailPath);
        contentvalues.put("title", wallpaperinfo.getName());
        contentvalues.put("author", wallpaperinfo.getAuthor());
        // modifydate and lastusedate share one timestamp.
        contentvalues.put("modifydate", millis);
        contentvalues.put("lastusedate", millis);
        contentvalues.put("is_current", 1);
        contentvalues.put("wallpaper_id", wallpaperinfo.getWallpaperId());
        // Updates the row that already has this wallpaper_id, otherwise inserts one, so a repeated
        // set does not add a second row for the same id.
        long rowId = getWallpaperRowId(wallpaperinfo.getWallpaperId());
        if (rowId != -1L) {
            getContentResolver().update(LocalWallpaperContract.CONTENT_URI, contentvalues, (new StringBuilder("_id=")).append(rowId).toString(), null);
        } else {
            getContentResolver().insert(LocalWallpaperContract.CONTENT_URI, contentvalues);
        }
        // Message 5 is sent only after the write.
        messageHandler.sendEmptyMessage(5);
    }

    private void cancelSetWallpaperTask() {
        // The field is cleared only when a running task is cancelled here; an already-cancelled
        // task stays referenced.
        if (setWallpaperTask != null && !setWallpaperTask.isCancelled()) {
            setWallpaperTask.cancel(true);
            setWallpaperTask = null;
        }
    }

    private void showSetWallpaperFail() {
        Toast.makeText(this, R.string.set_wallpaper_fail, Toast.LENGTH_SHORT).show();
        // Re-enables the button unless the entry is already the current wallpaper.
        updateSetButton(true);
    }

    /**
     * 发送消息，详细看DetailMessageHandler
     * 
     */
    private void postMessage(int what, String text, int arg1) {
        Message message = new Message();
        message.what = what;
        // text goes into obj and arg1 is set only when not -1, so -1 leaves the Message default of
        // 0.
        if (text != null) {
            message.obj = text;
        }
        if (arg1 != -1) {
            message.arg1 = arg1;
        }
        messageHandler.sendMessage(message);
    }
    
    /**
     * These static methods give code outside the class access to private fields and methods; each
     * setter returns the value it stored.
     */
    public static void scheduleHide(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        wallpaperviewimageactivity.scheduleHide();
    }

    public static boolean isPendingReload(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.pendingReload;
    }

    public static void hidePanels(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        wallpaperviewimageactivity.hidePanels();
    }

    public static void showPanels(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        wallpaperviewimageactivity.showPanels();
    }

    public static Handler getMessageHandler(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.messageHandler;
    }

    public static boolean isStopped(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.stopped;
    }

    public static int setTouchX(WallpaperViewDetailImageActivity wallpaperviewimageactivity, int i)
    {
        wallpaperviewimageactivity.touchX = i;
        return i;
    }

    public static long setTouchTime(WallpaperViewDetailImageActivity wallpaperviewimageactivity, long time)
    {
        wallpaperviewimageactivity.touchTime = time;
        return time;
    }
    
    public static LoadImageTask setLoadImageTask(WallpaperViewDetailImageActivity wallpaperviewimageactivity, LoadImageTask bitmaploadtask)
    {
        wallpaperviewimageactivity.loadImageTask = bitmaploadtask;
        return bitmaploadtask;
    }

    public static SetWallpaperTask setSetWallpaperTask(WallpaperViewDetailImageActivity wallpaperviewimageactivity, SetWallpaperTask setwallpapertask)
    {
        wallpaperviewimageactivity.setWallpaperTask = setwallpapertask;
        return setwallpapertask;
    }

    public static void loadCurrentWallpaperId(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        wallpaperviewimageactivity.loadCurrentWallpaperId();
    }

    public static void startDrag(WallpaperViewDetailImageActivity wallpaperviewimageactivity, int i, int j)
    {
        wallpaperviewimageactivity.startDrag(i, j);
    }

    public static void finishDrag(WallpaperViewDetailImageActivity wallpaperviewimageactivity, int i, int j, float f)
    {
        wallpaperviewimageactivity.finishDrag(i, j, f);
    }

    public static void postMessage(WallpaperViewDetailImageActivity wallpaperviewimageactivity, int i, String s, int j)
    {
        wallpaperviewimageactivity.postMessage(i, s, j);
    }

    public static void loadWallpaper(WallpaperViewDetailImageActivity wallpaperviewimageactivity, int i, String s, boolean flag)
    {
        wallpaperviewimageactivity.loadWallpaper(i, s, flag);
    }

    /**
     * Stores the applied wallpaper through saveWallpaperRecord.
     */
    public static void onWallpaperSet(WallpaperViewDetailImageActivity wallpaperviewimageactivity, String path, String thumbnailPath, WallpaperInfo wallpaperinfo)
    {
        wallpaperviewimageactivity.saveWallpaperRecord(path, thumbnailPath, wallpaperinfo);
    }

    public static void updateSetButtonAt(WallpaperViewDetailImageActivity wallpaperviewimageactivity, boolean flag, int i)
    {
        wallpaperviewimageactivity.updateSetButtonAt(flag, i);
    }

    public static boolean setDownloading(WallpaperViewDetailImageActivity wallpaperviewimageactivity, boolean flag)
    {
        wallpaperviewimageactivity.downloading = flag;
        return flag;
    }

    public static int setTouchY(WallpaperViewDetailImageActivity wallpaperviewimageactivity, int i)
    {
        wallpaperviewimageactivity.touchY = i;
        return i;
    }

    public static void updateEdgeArrows(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        wallpaperviewimageactivity.updateEdgeArrows();
    }

    public static void dragBy(WallpaperViewDetailImageActivity wallpaperviewimageactivity, int i, int j, float f)
    {
        wallpaperviewimageactivity.dragBy(i, j, f);
    }

    public static void updateSetButton(WallpaperViewDetailImageActivity wallpaperviewimageactivity, boolean flag)
    {
        wallpaperviewimageactivity.updateSetButton(flag);
    }

    public static int setTouchAction(WallpaperViewDetailImageActivity wallpaperviewimageactivity, int i)
    {
        wallpaperviewimageactivity.touchAction = i;
        return i;
    }

    public static void showLoading(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        wallpaperviewimageactivity.showLoading();
    }

    public static boolean setPendingReload(WallpaperViewDetailImageActivity wallpaperviewimageactivity, boolean flag)
    {
        wallpaperviewimageactivity.pendingReload = flag;
        return flag;
    }

    /**
     * The returned thread stays set after it has been told to stop, since nothing here clears the
     * field.
     */
    public static DownloadThread getImageLoadTask(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.imageLoadTask;
    }

    public static void flipPage(WallpaperViewDetailImageActivity wallpaperviewimageactivity, int i)
    {
        wallpaperviewimageactivity.flipPage(i);
    }

    public static boolean setNetworkConnected(WallpaperViewDetailImageActivity wallpaperviewimageactivity, boolean flag)
    {
        wallpaperviewimageactivity.networkConnected = flag;
        return flag;
    }

    public static void hideLoading(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        wallpaperviewimageactivity.hideLoading();
    }

    /**
     * Writes overScrolled, which finishDrag also sets.
     */
    public static boolean setPageChanged(WallpaperViewDetailImageActivity wallpaperviewimageactivity, boolean flag)
    {
        wallpaperviewimageactivity.overScrolled = flag;
        return flag;
    }

    public static LoadImageTask getLoadImageTask(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.loadImageTask;
    }

    public static GalleryImageView getCenterImage(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.centerImage;
    }

    public static boolean isDownloading(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.downloading;
    }

    public static String getNetworkType(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.networkType;
    }

    public static void cancelSetWallpaperTask(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        wallpaperviewimageactivity.cancelSetWallpaperTask();
    }

    public static void showSetWallpaperFail(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        wallpaperviewimageactivity.showSetWallpaperFail();
    }

    public static AppSettings getAppSettings(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.appSettings;
    }

    public static SetWallpaperTask getSetWallpaperTask(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.setWallpaperTask;
    }

    public static Button getSetWallpaperButton(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.setWallpaperButton;
    }

    public static boolean isNetworkConnected(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.networkConnected;
    }

    public static long getTouchTime(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.touchTime;
    }

    public static int getTouchAction(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.touchAction;
    }

    public static int getTouchX(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.touchX;
    }

    public static int getTouchY(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.touchY;
    }

    /**
     * True only between startDrag and finishDrag.
     */
    public static boolean isTouching(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.touching;
    }

    public static GalleryImageView getLeftImage(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.leftImage;
    }

    public static GalleryImageView getRightImage(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.rightImage;
    }

    public static boolean isLocalMode(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.localMode;
    }

    public static View getLeftView(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.leftView;
    }

    public static boolean isPanelVisible(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.panelVisible;
    }

    public static View getRightView(WallpaperViewDetailImageActivity wallpaperviewimageactivity)
    {
        return wallpaperviewimageactivity.rightView;
    }
}
