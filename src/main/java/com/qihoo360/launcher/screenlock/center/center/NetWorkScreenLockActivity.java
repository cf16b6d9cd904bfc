/*
 * Shows a tab page of network content: a banner of recommended items laid out in pairs with
 * indicator dots, and a vertical list of category channel views. Data comes from the shared
 * ThemeCategoryManager, which calls back into onDataChanged. If there are no categories, the
 * network state monitor is handed a load callback instead. onCreate wires the views and registers
 * the listener, onResume either starts a load or refreshes the views already built, and
 * onPause/onStop release banner images, while release tears everything down. A first-run guide
 * overlay is attached to the parent window's decor view, and static accessors expose private
 * fields to code holding an instance.
 */
package com.qihoo360.launcher.screenlock.center.center;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor;
import com.qihoo360.launcher.screenlock.center.view.BannerLayout;
import com.qihoo360.launcher.screenlock.center.view.SafeUseForExtendTabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ChannelGridAdapter;
import unnamed.DataChangeListener;
import unnamed.DebugLog;
import unnamed.ImageLoadRequest;
import unnamed.AppSettings;
import unnamed.SystemInfoMonitor;
import unnamed.ThemeCategory;
import unnamed.ThemeCategoryManager;
import unnamed.RecommendItem;
import unnamed.NetWorkHandler;
import unnamed.NetWorkStateReceiver;
import unnamed.NetWorkSettingsClickListener;
import unnamed.NetWorkRetryClickListener;
import unnamed.NetWorkLoadCallback;
import unnamed.NetWorkGuideDismissListener;
import unnamed.NetWorkBannerClickListener;
import unnamed.NetWorkBannerItemView;
import unnamed.NetChannelItemView;
import unnamed.ActivityPage;
import unnamed.BannerPageListener;

public class NetWorkScreenLockActivity extends SafeUseForExtendTabActivity implements
        ActivityPage, DataChangeListener, BannerPageListener {

    private ThemeCategoryManager channelManager;
    private ImageLoadRequest channelLoader;
    private BannerLayout bannerLayout;
    private LinearLayout bannerSwitcherLayout;
    private LinearLayout channelLayout;
    private LinearLayout alertLayout;
    private ImageView alertImage;
    private View userGuideView;
    private ProgressBar loadingBar;
    private ScrollView mainLayout;
    private Button channelSetButton;
    private Button refreshButton;

    /**
     * Position of the next entry in channelCallbacks that runNextCallback will process; reset to 0
     * each time onDataChanged rebuilds the channel list.
     */
    private int callbackIndex = 0;
    /**
     * Created in onCreate, emptied on every channel rebuild and set to null by release;
     * runNextCallback casts its entries to ChannelGridAdapter.
     */
    private ArrayList channelCallbacks;
    /**
     * Starts true, becomes false in onCreate and true again in release; read from outside through
     * isReleased.
     */
    private boolean released = true;
    /**
     * True while the guide overlay is attached to the decor view; onBackPressed ignores the back
     * key while it is set.
     */
    private boolean guideShowing = false;
    /**
     * True only between onResume and onPause; decides whether onDataChanged shows the guide at
     * once or defers it.
     */
    private boolean resumed = false;
    /**
     * Set when the guide is wanted while the activity is not resumed, and also by
     * dismissUserGuide; onResume shows the guide when this is set and categories exist, then
     * clears it.
     */
    private boolean pendingGuide = false;

    /**
     * Shared with the parent tab host when it provides a tag map, otherwise a fresh empty HashMap,
     * so it is non-null after onCreate.
     */
    private Map channelMap = null;
    /**
     * Built with a reference to this activity; release sets it to null, so getHandler returns null
     * afterwards.
     */
    private Handler handler = new NetWorkHandler(NetWorkScreenLockActivity.this);
    private ExceptionStateMonitor.DefaultReceiver stateReceiver = new NetWorkStateReceiver(
            NetWorkScreenLockActivity.this);

    /**
     * These static accessors return the fields as they stand, so callers see null for handler or
     * channelCallbacks once release has run.
     */
    public static boolean isReleased(NetWorkScreenLockActivity activity) {
        return activity.released;
    }

    /**
     * Returns the value it was given, so the assignment can be used inline in an expression.
     */
    public static boolean setGuideShowing(NetWorkScreenLockActivity activity, boolean showing) {
        activity.guideShowing = showing;
        return showing;
    }

    public static ThemeCategoryManager getChannelManager(NetWorkScreenLockActivity activity) {
        return activity.channelManager;
    }

    public static ProgressBar getLoadingBar(NetWorkScreenLockActivity activity) {
        return activity.loadingBar;
    }

    public static LinearLayout getAlertLayout(NetWorkScreenLockActivity activity) {
        return activity.alertLayout;
    }

    public static ScrollView getMainLayout(NetWorkScreenLockActivity activity) {
        return activity.mainLayout;
    }

    public static ImageView getAlertImage(NetWorkScreenLockActivity activity) {
        return activity.alertImage;
    }

    public static View getUserGuideView(NetWorkScreenLockActivity activity) {
        return activity.userGuideView;
    }

    public static ImageLoadRequest getChannelLoader(NetWorkScreenLockActivity activity) {
        return activity.channelLoader;
    }

    public static Map getChannelMap(NetWorkScreenLockActivity activity) {
        return activity.channelMap;
    }

    public static Handler getHandler(NetWorkScreenLockActivity activity) {
        return activity.handler;
    }

    public static ArrayList getChannelCallbacks(NetWorkScreenLockActivity activity) {
        return activity.channelCallbacks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared first so isReleased reports false for the whole life of the page until release.
        released = false;
        channelCallbacks = new ArrayList();
        channelLoader = new ImageLoadRequest(RRLSApplication.getAppContext());
        channelManager = ThemeCategoryManager.getInstance();
        // Registering here routes every load result from the shared manager into onDataChanged.
        channelManager.setListener(this);
        setContentView(R.layout.network_screenlock_layout);
        mainLayout = (ScrollView)findViewById(R.id.network_main_layout);
        loadingBar = (ProgressBar)findViewById(R.id.network_main_loading);
        alertLayout = (LinearLayout)findViewById(R.id.network_main_alert);
        alertImage = (ImageView)findViewById(R.id.network_alert_iamge);

        channelSetButton = (Button)findViewById(R.id.btn_channel_set_network);
        channelSetButton.setOnClickListener(new NetWorkSettingsClickListener(
                NetWorkScreenLockActivity.this));
        refreshButton = (Button)findViewById(R.id.btn_channel_refresh);
        refreshButton.setOnClickListener(new NetWorkRetryClickListener(
                NetWorkScreenLockActivity.this));

        bannerLayout = (BannerLayout)findViewById(R.id.network_banner_layout);
        bannerLayout.setListener(this);
        bannerSwitcherLayout = (LinearLayout)findViewById(R.id.network_banner_switcher_layout);
        channelLayout = (LinearLayout)findViewById(R.id.network_channel_layout);

        final SharedPreferences prefs = getSharedPreferences(AppSettings.prefName,
                Context.MODE_PRIVATE);
        // On the first visit the parent tab host hides its hot dot and the flag is committed, so
        // this runs once per install of the preference.
        if (!prefs.getBoolean("has_channel_clicked", false)) {
            if (getParent() instanceof MainScreenLockCenterActivity) {
                MainScreenLockCenterActivity parent = (MainScreenLockCenterActivity)(getParent());
                parent.hideHotDot();
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("has_channel_clicked", true);
            editor.commit();
        }
        // The parent is checked for null and type because this page can run without a
        // MainScreenLockCenterActivity host.
        final Activity parent = getParent();
        if (parent != null && parent instanceof MainScreenLockCenterActivity) {
            channelMap = ((MainScreenLockCenterActivity)parent).getTagMap();
        }
        if (channelMap == null) {
            channelMap = new HashMap();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregisterNetworkReceiver in onStop so the receiver is only active while the
        // page is started.
        ExceptionStateMonitor.registerNetworkReceiver(
                NetWorkScreenLockActivity.this, stateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no categories yet, only the loading bar is shown and load(1, 3) is requested; the
        // result arrives later through onDataChanged, which swaps the bar for the main layout.
        if (channelManager.getCategoryCount() <= 0) {
            loadingBar.setVisibility(View.VISIBLE);
            alertLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            channelManager.load(1, 3);
        } else {
            // Views built by an earlier onDataChanged still exist, so banner images are reloaded
            // (they were released in onPause) and channel items are told to refresh.
            int count = bannerLayout.getChildCount();
            for (int i = 0; i < count; ++i) {
                NetWorkBannerItemView itemView =
                        (NetWorkBannerItemView)(bannerLayout.getChildAt(i));
                itemView.loadImage();
            }
            count = channelLayout.getChildCount();
            for (int i = 0; i < count; ++i) {
                NetChannelItemView itemView = (NetChannelItemView)channelLayout.getChildAt(i);
                itemView.notifyDataChanged();
            }
            if (pendingGuide) {
                showUserGuide();
                pendingGuide = false;
            }
        }
        // Set after the guide check, so a guide shown above runs while resumed is still false.
        resumed = true;
    }

    @Override
    protected void onPause() {
        // Cleared before anything else so an onDataChanged arriving during or after pause defers
        // the guide instead of adding the overlay.
        resumed = false;
        super.onPause();
        int count = bannerLayout.getChildCount();
        for (int i = 0; i < count; ++i) {
            NetWorkBannerItemView itemView =
                    (NetWorkBannerItemView)(bannerLayout.getChildAt(i));
            itemView.releaseImage();
        }
        count = channelLayout.getChildCount();
        for (int i = 0; i < count; ++i) {
            NetChannelItemView itemView = (NetChannelItemView)channelLayout.getChildAt(i);
            itemView.loadChannels();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Banner images and channel contents are cleared on stop; onResume rebuilds them only
        // through loadImage and notifyDataChanged, not by recreating views.
        int count = bannerLayout.getChildCount();
        for (int i = 0; i < count; ++i) {
            NetWorkBannerItemView itemView =
                    (NetWorkBannerItemView)(bannerLayout.getChildAt(i));
            itemView.clearImage();
        }
        count = channelLayout.getChildCount();
        for (int i = 0; i < count; ++i) {
            NetChannelItemView itemView = (NetChannelItemView)channelLayout.getChildAt(i);
            itemView.clearChannels();
        }
        ExceptionStateMonitor.unregisterNetworkReceiver(
                NetWorkScreenLockActivity.this, stateReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the guide overlay is up, so the user must dismiss it with its
        // button.
        if (!guideShowing) {
            super.onBackPressed();
        }
    }

    @Override
    public String getTabTitle(Context context) {
        return context.getString(R.string.tab_lockscreen_home);
    }

    @Override
    public void onTabChanged(Integer integer, String resumedActivityId) {
    }

    @Override
    public boolean needActivate() {
        return false;
    }

    @Override
    public Class getActivityClass() {
        return NetWorkScreenLockActivity.class;
    }

    @Override
    public void release() {
        // Marks the page released, then detaches this activity from the shared manager before
        // clearing it so the singleton no longer holds a reference to it.
        released = true;
        if (channelManager != null) {
            channelManager.setListener(null);
            channelManager.clearAll();
        }
        channelSetButton.setOnClickListener(null);
        refreshButton.setOnClickListener(null);
        bannerLayout.setListener(null);
        int count = bannerLayout.getChildCount();
        for (int i = 0; i < count; ++i) {
            // Only the click listeners of banner children are dropped; channel items get their own
            // release call.
            bannerLayout.getChildAt(i).setOnClickListener(null);
        }
        count = channelLayout.getChildCount();
        for (int i = 0; i < count; ++i) {
            NetChannelItemView itemView = (NetChannelItemView)channelLayout.getChildAt(i);
            itemView.release();
        }
        if (channelCallbacks != null) {
            channelCallbacks.clear();
            channelCallbacks = null;
        }
        handler = null;
        stateReceiver = null;
        // Walks the whole view tree from the root layout to detach drawable callbacks and empty
        // every group.
        unbindDrawables(findViewById(R.id.network_screen_main_layout));
    }

    @Override
    public void onDataChanged(int type, int reason) {
        final int recommendCount = channelManager.getRecommendCount();
        final int categoryCount = channelManager.getCategoryCount();
        // No categories means the load produced nothing, so the network state monitor decides what
        // to show via a load callback.
        if (categoryCount <= 0) {
            ExceptionStateMonitor.handleNetworkState(
                    new NetWorkLoadCallback(NetWorkScreenLockActivity.this));
        } else {
            if (recommendCount <= 0) {
                bannerLayout.setVisibility(View.GONE);
                bannerSwitcherLayout.setVisibility(View.GONE);
            } else {
                bannerLayout.setVisibility(View.VISIBLE);
                bannerSwitcherLayout.setVisibility(View.VISIBLE);
                ArrayList<RecommendItem> list = channelManager.getRecommended();
                // Both layouts are emptied before rebuilding so repeated notifications do not
                // duplicate banner slots or indicators.
                bannerLayout.removeAllViews();
                bannerSwitcherLayout.removeAllViews();
                for (int i = 0; i < recommendCount; ++i) {
                    addBannerItem(list.get(i), i);
                }
            }
            loadingBar.setVisibility(View.GONE);
            alertLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            ArrayList<ThemeCategory> list = channelManager.getCategories();

            // The channel list and the callback queue are rebuilt together, and callbackIndex
            // restarts at 0 to match the emptied queue.
            channelLayout.removeAllViews();
            callbackIndex = 0;
            channelCallbacks.clear();
            for (int i = 0; i < categoryCount; ++i) {
                addChannelItem(list.get(i), i);
            }
            final SharedPreferences prefs = getSharedPreferences(AppSettings.prefName,
                    Context.MODE_PRIVATE);
            // The guide appears only until the preference records it; when the page is not in
            // front it is deferred to onResume via pendingGuide.
            if (!prefs.getBoolean("has_channel_user_guide_displayed", false)) {
                if (resumed) {
                    showUserGuide();
                } else {
                    pendingGuide = true;
                }
            }
            // Processes the first queued callback; with an empty queue this does nothing.
            runNextCallback();
        }
    }

    private void showUserGuide() {
        guideShowing = true;
        // The overlay goes on the parent's decor view so it covers the whole tab host, which
        // requires getParent to be non-null here.
        final ViewGroup decor = (ViewGroup)(getParent().getWindow().getDecorView());
        userGuideView = LayoutInflater.from(this).inflate(
                R.layout.channel_user_guide, null);
        ImageView icon = (ImageView)(userGuideView.findViewById(R.id.ic_channel_user_guide));
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams)(icon.getLayoutParams());
        final Resources res = getResources();
        final float unitSize = res.getDimension(R.dimen.application_unit);
        int verticalMargin = 0;
        // The icon offset is measured in application_unit steps. Without banners it is 136 units.
        // With banners, for example with unitSize 2 and screenWidth 720, it is 300 +
        // (int)(660*60/218)=181 + (int)(656*80/144)=364, then 364/7=52, for a total margin of 533.
        if (channelManager.getRecommendCount() <= 0) {
            verticalMargin = (int)(136 * unitSize);
        } else {
            int screenWidth = SystemInfoMonitor.getMinScreenDimension();
            verticalMargin = (int)(150 * unitSize
                    + (int)((screenWidth - 30 * unitSize) * 60 / 218)
                    + (int)((screenWidth - 32 * unitSize) * 80 / 144) / 7);
        }
        lp.setMargins(0, verticalMargin, 0, 0);
        icon.setLayoutParams(lp);
        // Added at the last index so it draws above everything else in the decor view, filling the
        // window.
        decor.addView(userGuideView, decor.getChildCount(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        Button okButton = (Button)(userGuideView.findViewById(R.id.btn_channel_user_guide));
        okButton.setOnClickListener(new NetWorkGuideDismissListener(
                NetWorkScreenLockActivity.this, decor));
        // Making the overlay clickable keeps touches from reaching the views beneath it.
        userGuideView.setClickable(true);
    }

    public void dismissUserGuide() {
        final ViewGroup decor = (ViewGroup)(getParent().getWindow().getDecorView());
        // Removes the overlay only when it is actually attached to this decor view, so repeated
        // calls or calls before showUserGuide are no-ops.
        if (guideShowing && userGuideView != null
                && userGuideView.getParent() != null
                && userGuideView.getParent().equals(decor)) {
            decor.removeView(userGuideView);
            guideShowing = false;
            pendingGuide = true;
        }
    }

    public void runNextCallback() {
        // Each call handles at most one entry, calling clearData on it and advancing the index;
        // once the index equals the queue size, further calls do nothing.
        if (callbackIndex != channelCallbacks.size()) {
            ChannelGridAdapter callback = (ChannelGridAdapter)(channelCallbacks
                    .get(callbackIndex));
            callback.clearData();
            ++callbackIndex;
        }
    }

    private void addBannerItem(RecommendItem item, int index) {
        // An even index creates both slots of a pair, and the odd index that follows fills the
        // second slot. For example, index 0 adds slots 0 and 1 plus focused indicator 1, and index
        // 2 adds slots 2 and 3 plus unfocused indicator 2. With three items, slot 3 stays without
        // an item.
        if (index % 2 == 0) {
            addBannerSlot(0);
            addBannerSlot(1);
            int switcherIndex = index / 2 + 1;
            // One indicator per pair; the count check keeps an indicator from being added twice
            // for the same pair.
            if (switcherIndex > bannerSwitcherLayout.getChildCount()) {
                final ImageView switcher = new ImageView(
                        NetWorkScreenLockActivity.this);
                if (switcherIndex == 1) {
                    switcher.setImageResource(R.drawable.net_banner_switcher_focused);
                } else {
                    switcher.setImageResource(R.drawable.net_banner_switcher_unfocused);
                }
                int padding = getResources().getDimensionPixelOffset(
                        R.dimen.banner_switcher_padding);
                switcher.setPadding(padding, 0, padding, 0);
                bannerSwitcherLayout.addView(switcher);
            }
        }
        // The child at the item's index exists because its pair's slots were created when the even
        // index was processed.
        NetWorkBannerItemView itemView = (NetWorkBannerItemView)(bannerLayout
                .getChildAt(index));
        itemView.setItem(item);
        itemView.setOnClickListener(new NetWorkBannerClickListener(
                NetWorkScreenLockActivity.this));
    }

    private void addBannerSlot(int slotIndex) {
        final NetWorkBannerItemView view = new NetWorkBannerItemView(
                NetWorkScreenLockActivity.this, this);
        final Resources res = getResources();
        final int padding = res.getDimensionPixelOffset(R.dimen.banner_item_padding_large);
        final int smallPadding = res
                .getDimensionPixelOffset(R.dimen.banner_item_padding_small);
        int screenWidth = SystemInfoMonitor.getMinScreenDimension();
        // Each slot is half the smaller screen dimension wide, with a height in a 120:218 ratio to
        // the width left after padding. For example, width 720 with paddings 20 and 10 gives a
        // slot 360 wide and (330*120/218)=181 high.
        int width = screenWidth / 2;
        int height = (width - padding - smallPadding) * 120 / 218;
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // The left slot gets the large padding on its outer edge and the right slot mirrors it,
        // leaving small padding between the two.
        if (slotIndex == 0) {
            view.setPadding(padding, 0, smallPadding, 0);
        } else {
            view.setPadding(smallPadding, 0, padding, 0);
        }
        bannerLayout.addView(view);
    }

    @Override
    public void onPageSelected(int position) {
        // Each indicator stands for one page of two banner slots; the selected one gets the
        // focused drawable and every other indicator the unfocused one.
        int count = bannerSwitcherLayout.getChildCount();
        // Indicators are only updated when the position is within range.
        if (count > position) {
            for (int i = 0; i < count; ++i) {
                if (i == position) {
                    ImageView img = (ImageView)bannerSwitcherLayout.getChildAt(i);
                    img.setImageResource(R.drawable.net_banner_switcher_focused);
                } else {
                    ImageView img = (ImageView)bannerSwitcherLayout.getChildAt(i);
                    img.setImageResource(R.drawable.net_banner_switcher_unfocused);
                }
            }
        }
    }

    private void addChannelItem(ThemeCategory channel, int index) {
        // Channel views are appended in the order of the manager's category list.
        final NetChannelItemView view = new NetChannelItemView(
                NetWorkScreenLockActivity.this, this);
        view.bindCategory(channel);
        channelLayout.addView(view);
    }

    /**
     * Detaches callbacks from background and ImageView drawables so they no longer reference the
     * views, recursing into children before the parent group is emptied.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            DebugLog.debug("SafeUseForExtendTabActivity",
                    "setCallback null: " + view.toString());
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ImageView img = (ImageView)view;
            final Drawable drawable = img.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                DebugLog.debug("SafeUseForExtendTabActivity",
                        "unbindDrawables viewGroup: " + view.toString());
                unbindDrawables(((ViewGroup)view).getChildAt(i));
            }
            DebugLog.debug("SafeUseForExtendTabActivity", "unbindDrawables view: "
                    + view.toString());
            final ViewGroup viewGroup = (ViewGroup)view;
            // Some ViewGroup subclasses, such as AdapterView, throw UnsupportedOperationException
            // from removeAllViews; the exception is logged and the walk continues.
            try {
                viewGroup.removeAllViews();
            } catch (UnsupportedOperationException ex) {
                ex.printStackTrace();
            }
        }
    }
}
