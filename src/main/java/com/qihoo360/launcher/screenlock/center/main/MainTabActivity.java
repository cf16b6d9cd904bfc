/*
 * Hosts a tab screen with a local page and a center page and a message badge above them. onCreate
 * looks up the badge view and the install helper, then attaches the badge click listener, and
 * jumps to the settings tab when started from the launcher with that extra. Each onResume
 * registers receivers for message counts, theme installs and sdcard state and re-runs theme
 * reinstalls; onPause removes them. Message counts arrive through showMessageCount, which shows or
 * hides the animated badge, and release() clears helpers, tabs and drawables.
 */
package com.qihoo360.launcher.screenlock.center.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.center.MainCenterActivity;
import com.qihoo360.launcher.screenlock.center.local.LockScreenLocalActivity;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor;
import com.qihoo360.launcher.screenlock.center.view.ExtendTabActivity;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AnimationHolder;
import unnamed.AnimationType;
import unnamed.BitmapCache2;
import unnamed.DataUpdateBroadcaster;
import unnamed.DebugLog;
import unnamed.DownloadManager;
import unnamed.InstallResultListener;
import unnamed.MainTabClickListener;
import unnamed.MainTabItemView2;
import unnamed.PrepareController;
import unnamed.SdcardInstallReceiver;
import unnamed.TabSwitchReceiver;
import unnamed.ThemeDataIteratorFactory;
import unnamed.ThemeDataPool;
import unnamed.ThemeDataTool;
import unnamed.ThemeInstallAction;
import unnamed.MainTabThemeInstallReceiver;
import unnamed.TabPage;

public class MainTabActivity extends ExtendTabActivity {
	
    /**
     * Created in initViews, capped at four by addTab, and set to null by release.
     */
    private ArrayList tabs;
    
    private TextView messageView;
    
    /**
     * Created in initViews together with tabHelper; updateMessageBadge depends on it.
     */
    private AnimationHolder messageAnimator;

    private String tabTitle = null;
    
    private PrepareController tabHelper;
    
    /**
     * Registered for the have_message action in onResume and unregistered in onPause.
     */
    private BroadcastReceiver haveMessageReceiver = new TabSwitchReceiver(this);
    
    private BroadcastReceiver installThemeReceiver = new MainTabThemeInstallReceiver(this);
    
	private final ExceptionStateMonitor.DefaultReceiver monitorReceiver = new SdcardInstallReceiver(this);
    
	// 供监听器类访问
	public static ThemeInstallAction getStatusHelper(MainTabActivity activity) {
		return activity.statusHelper;
	}
	
	public static void showMessageCount(MainTabActivity activity, Integer count) {
		activity.updateMessageBadge(count);
	}
	
    public void addTab(TabPage tab) {
    	if(tabs.size() < 4)
    		tabs.add(tab);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	lock = new Object();
    	ThemeDataPool.getInstance();
    	ThemeDataIteratorFactory.getInstance();
    	BitmapCache2.getInstance();
        
        DebugLog.debug("MainTabActivity", "onCreate");
        
        setTheme(R.style.Theme_RDL);
        
        super.onCreate(savedInstanceState);
        
        // Must run before setMessageClickListener, which sets a click listener on the
        // messageView looked up here. Both run after super.onCreate.
        initTabs();
        
        setMessageClickListener();
        Intent data = getIntent();
        // Starting with EXTRA_SETTINGS_FROM_LAUNCHER set to true selects the setting tab instead
        // of the default one.
        if(data.getBooleanExtra("EXTRA_SETTINGS_FROM_LAUNCHER", false)) {
        	selectTab(this.getResources().getString(R.string.tab_setting));
        }
    }
    
    @Override
    public void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    Bundle bundle = intent.getExtras();
	    if (bundle != null) {
	    	String title = bundle.getString("title_of_tab");
	    	selectTab(title);
	    }
    }
    
    @Override
    protected void initViews() {
    	
		 if(tabs == null) {
			 DebugLog.debug("MainTabActivity", "Build again");
			 tabs = new ArrayList();
		     addTab(new LockScreenLocalActivity());
		     // The center page is cast to TabPage here; the cast fails at run time if that type is
		     // not a TabPage.
		     addTab((TabPage) new MainCenterActivity());
		 }
    	
    	Bundle bundle = getIntent().getExtras();
    	
    	if (bundle != null) {
    		tabTitle = bundle.getString("title_of_tab");
    	}
    	
    	// Always created here, so the lifecycle methods below use it without null checks.
    	tabHelper = new PrepareController(this);
    	messageAnimator = new AnimationHolder();
    	// Passes true only when no "title_of_tab" extra was given.
    	reloadTabs(tabTitle == null);
    }
    
    private void initTabs() {
    	messageView = (TextView) findViewById(R.id.tvMessageNotify);
    	statusHelper = new ThemeInstallAction(this).setInstallListener(statusListener).setUpdateListener(statusListener);
    }
    
    private void setMessageClickListener() {
    	messageView.setOnClickListener(new MainTabClickListener(this));
    }
    
    private void reloadTabs(boolean invalidate) {
    	tabHelper.reload(invalidate);
    }
    
    @Override
    public void onResume() {
    	tabHelper.clearFirstRun();
    	
    	IntentFilter intentFilterMsg = new IntentFilter();
		intentFilterMsg.addAction("com.qihoo360.launcher.screenlock.intent.action.have_message");
		
		// One of three receivers registered on resume; each is removed in onPause, keeping
		// registrations balanced.
		this.registerReceiver(haveMessageReceiver, intentFilterMsg);
		
		ExceptionStateMonitor.registerSdcardReceiver(this, monitorReceiver);
		
        statusHelper.reinstallThemes(1, 1);
        statusHelper.reinstallThemes(2, 2);
        statusHelper.reinstallThemes(3, 3);
        
        IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.qihoo360.launcher.screenlock.intent.action.install_theme");
		this.registerReceiver(installThemeReceiver, intentFilter);
		
        
		super.onResume();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Runs after super.onResume and the fixed 500 ms pause.
		RRLSApplication.startWorkerThread();
	}
    
    @Override
    public void onPause() {
		super.onPause();
		unregisterReceiver(haveMessageReceiver);
		unregisterReceiver(installThemeReceiver);
		ExceptionStateMonitor.unregisterSdcardReceiver(this, monitorReceiver);
		tabHelper.hideWaitDialog();
		statusHelper.dismissDialogs();
	}
    
    @Override
    public void onStop() {
    	super.onStop();
	}
    
    /**
     * Leaves tabHelper, statusHelper and the tab list null, so no lifecycle method that uses them
     * can run on this instance afterwards.
     */
    @Override
	public void release() {
		DebugLog.debug("MainTabActivity", "On Safe Destroy");
		super.release();
		tabHelper.resetDialog();
		ThemeDataTool.resetThemeData();
		DownloadManager.getInstance().releaseIfIdle();
		tabs.clear();
		tabs = null;
		unbindDrawables(this.findViewById(android.R.id.tabhost));
		tabHelper = null;
		statusHelper.release();
		statusHelper = null;
		tabTitle = null;
		messageView = null;
		messageAnimator = null;
		BitmapCache2.getInstance().setHandler(null);
		RRLSApplication.initConfig(null);	
	}
    
    @Override
    public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// All request codes are forwarded to tabHelper, which initViews has already created.
    	tabHelper.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sets the text first, then changes visibility only on a transition. For example, count 3 on a
	 * hidden badge shows it and plays IN; count 0 on a shown badge hides it and plays OUT; count 3
	 * on a shown badge only updates the text. count must be non-null, since the comparisons unbox
	 * it.
	 */
	private void updateMessageBadge(Integer count) {
		messageView.setText(String.format("%d" + getString(R.string.message_notify), count));
		if (!messageView.isShown() && count != 0) {
			messageView.setVisibility(View.VISIBLE);
			messageAnimator.setView(messageView);
			messageAnimator.animate(AnimationType.IN);
		} else if (messageView.isShown() && count == 0) {
			messageView.setVisibility(View.GONE);
			messageAnimator.setView(messageView);
			messageAnimator.animate(AnimationType.OUT);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.main_tab_layout;
	}

	@Override
	protected View createIndicator(String title) {
		MainTabItemView2 itemView = new MainTabItemView2(this);
		itemView.setLabelText(title);
		return itemView.getView();
	}

	@Override
	protected void setupTabs() {
		for (Iterator it = tabs.iterator(); it.hasNext(); ) {
			TabPage tab = (TabPage) it.next();
			addPage(tab);
		}
	}
	
    @Override
    protected String getDefaultTag() {
        return tabTitle == null ? this.getString(R.string.default_tab) : tabTitle;
    }
    
    private ThemeInstallAction statusHelper;
    
    public static Object lock = null;
    
    private InstallResultListener statusListener = new DataUpdateBroadcaster(this);
    
	/**
	 * Detaches background drawable callbacks depth first and empties each group, catching and
	 * logging the UnsupportedOperationException that AdapterView subclasses throw from
	 * removeAllViews.
	 */
	private void unbindDrawables(View v) {
		if (v.getBackground() != null) {
			DebugLog.debug("MainTabActivity", "setCallback null: "+v.toString());
			v.getBackground().setCallback(null);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				DebugLog.debug("MainTabActivity", "unbindDrawables viewGroup: "+v.toString());
				unbindDrawables(((ViewGroup) v).getChildAt(i));
			}
			DebugLog.debug("MainTabActivity", "unbindDrawables view: "+v.toString());
			try {
				((ViewGroup) v).removeAllViews();
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			}
		}
	}
}
