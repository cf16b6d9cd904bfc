/*
 * Shows the fly wallpaper screen as two tabs, a local list and an online category list, each
 * running as its own activity inside a TabHost, with a bar under the tab row that slides to the
 * chosen tab. onCreate picks one of two layouts from the launching intent, then initViews sizes
 * the bar, sets up the TabHost and calls addTabs. The bar is moved by moveIndicator, which outside
 * code reaches through moveIndicatorOf, while refresh and onResume post a FlyWallpaperTabRunnable
 * on the tab row. Wallpaper offsets are kept in the static offsets array, taken from the intent or
 * requested by broadcast.
 */
package com.qihoo360.launcher.screenlock.flywallpaper.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.flywallpaper.view.TabIndicatorLayout;

import unnamed.FlyWallpaperReceiver;
import unnamed.FlyWallpaperTabListener;
import unnamed.FlyWallpaperTabRunnable;
import unnamed.ThreadPoolManager;
import unnamed.DeviceInfo;
import unnamed.Refreshable;

/*
 *<br><b>内容摘要：</b>飞动态壁纸主列表页
 * @see android.app.TabActivity
 * @see unnamed.Refreshable
 * @see android.view.View.OnClickListener
 */
public class FlyWallpaperActivity extends TabActivity implements View.OnClickListener, Refreshable {
    
    public TabHost tabHost;
    private TabIndicatorLayout tabIndicator;
    private View indicatorView;
    /**
     * Last target fraction passed to animateView, used as the start of the next slide; it starts
     * at 0, so the first slide begins from the left edge.
     */
    private float lastOffset;
    private boolean fromSetting;
    private ImageButton backButton;
    
    /**
     * Registered in onCreate for queryOffsetAction and unregistered in onDestroy.
     */
    private BroadcastReceiver offsetReceiver = new FlyWallpaperReceiver(this);
    
    public static String queryOffsetAction = "com.qihoo360.ilauncher.action.QUERY_WALLPAPER_OFFSET";
    /**
     * Static, so every instance shares it and each onCreate replaces it; it stays null until the
     * intent or a reply supplies it.
     */
    public static int[] offsets = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo.getInstance().setContext(this.getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(queryOffsetAction);
        // The receiver is registered before the broadcast below, so it is already listening when
        // the query goes out.
        registerReceiver(offsetReceiver, filter);
        Intent intent = getIntent();
        // Offsets passed by the caller are used directly; when the extra is missing the array is
        // null and a query is broadcast instead.
        offsets = intent.getIntArrayExtra("extra_result");
        if (offsets == null) {
            sendBroadcast(new Intent(queryOffsetAction));
        }
        
        // When started from settings, the layout with a back button is used and finish adds a
        // slide-out transition.
        fromSetting = intent.getBooleanExtra("startfromsetting", false);
        if (fromSetting) {
            setContentView(R.layout.fly_wallpaper_activity_from_setting);
            backButton = (ImageButton)this.findViewById(R.id.back);
            backButton.setOnClickListener(this);
        } else {
            setContentView(R.layout.fly_wallpaper_activity);
        }
        initViews();
    }
    
    @Override
    public void finish() {
        super.finish();
        if (fromSetting) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
    
    /**
     * 初始化控件标签页
     */
    private void initViews() {
        indicatorView = findViewById(R.id.theme_sub_tab_indicator);
        ViewGroup.LayoutParams params = indicatorView.getLayoutParams();
        // Bar width is half the screen, one tab's share, minus the large banner padding; for
        // example, a 1080 px screen with 24 px padding gives 540 - 24 = 516 px.
        params.width = DeviceInfo.getScreenWidth(getApplicationContext()) / 2 -
                getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.banner_item_padding_large);
        indicatorView.setLayoutParams(params);
        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabIndicator = (TabIndicatorLayout)findViewById(R.id.tabs_layout);
        // This activity is passed as the width-change listener; its refresh posts a bar update.
        tabIndicator.setOnWidthChangedListener(this);
        addTabs();
    }
    
    /**
     * 设置子页LocalWallpaperActivity与WallpaperOnlineCategoryListActivity
     */
    private void addTabs() {
        Intent localIntent = new Intent();
        localIntent.setClass(this, LocalWallpaperActivity.class);
        TextView localTabIndicator = (TextView)LayoutInflater.from(this).inflate(R.layout.theme_sub_tab_indicator, null);
        localTabIndicator.setText(R.string.local_wallpaper);
        tabHost.addTab(tabHost.newTabSpec("local_tab")
                  .setIndicator(localTabIndicator)
                  .setContent(localIntent));
        Intent onlineIntent = new Intent();
        onlineIntent.setClass(this, WallpaperOnlineCategoryListActivity.class);
        TextView onlineTabIndicator = (TextView)LayoutInflater.from(this).inflate(R.layout.theme_sub_tab_indicator, null);
        onlineTabIndicator.setText(R.string.online_wallpaper);
        tabHost.addTab(tabHost.newTabSpec("online_tab")
                  .setIndicator(onlineTabIndicator)
                  .setContent(onlineIntent));
        // Tab changes go to FlyWallpaperTabListener, which is given this activity.
        tabHost.setOnTabChangedListener(new FlyWallpaperTabListener(this));
    }
    
    @Override
    public void refresh() {
        scheduleIndicatorUpdate(0);
    }
    
    /**
     * 页签游标移动至指定位置
     * 
     * @param pos 页签位置
     */
    private void moveIndicator(final int pos) {
        // Width of the tab row in pixels, which animateView uses to turn the bar's half width into
        // a fraction.
        final int width = tabIndicator.getRight() - tabIndicator.getLeft();
        final float newOffset = computeOffset(pos);
        animateView(indicatorView, width, lastOffset, newOffset, 0, 200);
        lastOffset = newOffset;
    }
    
    /**
     * 计算页签游标移动距离
     * 
     * @param pos 页签位置
     */
    private float computeOffset(final int pos) {
        // Each of the two tabs takes half the width, and the result is the centre of tab pos as a
        // fraction: pos 0 gives 0.25 and pos 1 gives 0.75.
        final float itemWidth = 1.0F / 2;
        return itemWidth * pos + itemWidth / 2.0F;
    }
    
    /**
     * 启动view平移动画
     * 
     * @param view 要变换的view对象
     * @param scrollWidth 滚动宽度
     * @param fromOffset 起始位置
     * @param toOffset 结束位置
     * @param yOffset 附加偏移
     * @param duration 持续时间
     */
    public void animateView(View view, int scrollWidth, float fromOffset, float toOffset, float yOffset,
            final int duration) {
        // Half the view's width, turned into a fraction of scrollWidth so it can be subtracted
        // from the centre fractions; for example, a 516 px bar in a 1080 px row gives 258 / 1080 ≈
        // 0.239.
        float centerOffset = (float)(view.getRight() - view.getLeft()) / 2;
        if (centerOffset > 0) {
            centerOffset /= scrollWidth;
        }
        // X moves relative to the parent's width, from fromOffset to toOffset minus that half
        // width, so the bar's centre lands on the tab centre; yOffset is added to both X values
        // and Y stays at 0.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromOffset - centerOffset
                + yOffset, Animation.RELATIVE_TO_PARENT, toOffset - centerOffset + yOffset,
                Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f);
        translate.setDuration(duration);
        // Fill-after keeps the bar at its end position once the slide ends, because the view's
        // layout position itself never moves.
        translate.setFillAfter(true);
        view.startAnimation(translate);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up and routed through finish, so the settings transition also
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scheduleIndicatorUpdate(0);
    }
    
    /**
     * 延时执行页签更新
     * 
     * @param delay 延时时间
     */
    private void scheduleIndicatorUpdate(long delay) {
        // Both callers pass 0, so the runnable is queued on the tab row's UI thread with no delay.
        tabIndicator.postDelayed(new FlyWallpaperTabRunnable(this), delay);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            this.finish();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (offsetReceiver != null) {
            unregisterReceiver(offsetReceiver);
        }
        // Shuts down the shared ThreadPoolManager instance when this screen is destroyed.
        ThreadPoolManager.getInstance().shutdown();
    }

    /**
     * Static entry point that lets code outside this class drive the private moveIndicator.
     */
    public static void moveIndicatorOf(FlyWallpaperActivity activity, int pos) {
        activity.moveIndicator(pos);
    }
}
