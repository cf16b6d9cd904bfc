/*
 * Hosts the main tab screen, building a local page and a network page into a list capped at four.
 * When dialogs are allowed and this is a first start or statistics are disabled, it creates a
 * shortcut, starts LockScreenService if not running and opens WelcomeLauncherActivity with request
 * code 25; the PrepareController that loads the tabs is then created on that result, otherwise in
 * initViews. Receivers are registered in onResume and removed in onPause, and release() tears down
 * tabs, helpers and drawables. Other methods open the launcher theme store, start the launcher
 * download, or dim the window.
 */
package com.qihoo360.launcher.screenlock.center.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.LockScreenService;
import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.center.NetWorkScreenLockActivity;
import com.qihoo360.launcher.screenlock.center.local.LockScreenLocalActivity;
import com.qihoo360.launcher.screenlock.center.notification.NotificationCenter;
import com.qihoo360.launcher.screenlock.center.settings.FollowWeiboActivity;
import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;
import com.qihoo360.launcher.screenlock.center.view.ExtendTabActivity;
import com.qihoo360.launcher.screenlock.core.WelcomeLauncherActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ConfirmClickListener;
import unnamed.ConfirmDialog;
import unnamed.DialogDismissListener;
import unnamed.DialogFactory;
import unnamed.DialogFactory2;
import unnamed.DialogType5;
import unnamed.ProLauncherDownloadCancelListener;
import unnamed.DebugLog;
import unnamed.DownloadManager;
import unnamed.InstallResultListener;
import unnamed.LockerFiles;
import unnamed.MainActivityHandler;
import unnamed.MainMenuController;
import unnamed.MainSdcardReceiver;
import unnamed.MainTabItemView2;
import unnamed.PageType;
import unnamed.PrepareController;
import unnamed.ScreenLockHelper;
import unnamed.StatManager;
import unnamed.ThemeDataIteratorFactory;
import unnamed.ThemeDataPool;
import unnamed.ThemeDataTool;
import unnamed.ThemeDownloadThread2;
import unnamed.ThemeInstallAction;
import unnamed.MainCenterThemeInstallReceiver;
import unnamed.UpdateBroadcastListener;
import unnamed.UpdateManager;
import unnamed.AppSettings;
import unnamed.BitmapCache2;
import unnamed.TabPage;

public class MainScreenLockCenterActivity extends ExtendTabActivity {
	
    /**
     * Created in initViews, capped at four entries by addTab, and set to null by release, after
     * which initViews builds it again.
     */
    private ArrayList tabs;
    
	//新人标记，第一次安装后启动置为真
	private boolean firstStart = false;
	
    private String tabTitle = null;
    
    /**
     * Created lazily by getTagMap; once created, the same map is handed to applyConfig in onPause
     * and initConfig in onStop.
     */
    private Map tagMap;
    
    /**
     * Stays null while the first-start welcome screen is pending, which is why onResume, onPause
     * and release check it for null.
     */
    private PrepareController tabHelper;
    
    /**
     * 用于处理类似onPause等方法，在一定条件下的弹出菜单的问题
     */
    private MainMenuController menuKeyHelper = new MainMenuController(this);
    
    private ApplicationBar applicationBar;
    
    private BroadcastReceiver installThemeReceiver = new MainCenterThemeInstallReceiver(this);
    
	private final ExceptionStateMonitor.DefaultReceiver monitorReceiver = new MainSdcardReceiver(
			this);
	
	// 供监听器类访问
	public static ThemeInstallAction getStatusHelper(MainScreenLockCenterActivity activity) {
		return activity.statusHelper;
	}
	
	public static void requestDownload(MainScreenLockCenterActivity activity, String downloadUrl, String pkgName) {
		activity.downloadFile(downloadUrl, pkgName);
	}
	
	public static void runBackgroundTask(MainScreenLockCenterActivity activity) {
		activity.startBackgroundTask();
	}
	
    /**
     * A fifth or later call is dropped without notice; tabs must already be non-null, which
     * initViews ensures before calling this.
     */
    public void addTab(TabPage tab) {
    	if(tabs.size() < 4)
    		tabs.add(tab);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Static, so every new instance replaces the object seen by all readers of this field.
    	lock = new Object();
    	// Return values are discarded; only the side effects of these calls are wanted, and they
    	// run before super.onCreate.
    	ThemeDataPool.getInstance();
    	ThemeDataIteratorFactory.getInstance();
    	BitmapCache2.getInstance();
        
        DebugLog.debug("ExtendActivity", "onCreate");
        
        // The theme has to be set before super.onCreate creates any views for it to apply.
        setTheme(R.style.Theme_RDL);
        
        // The default of true means a missing preference counts as a first start.
        firstStart = ScreenLockHelper.getBoolean2(this.getApplicationContext(), "FIRST_START_FLAG" ,true);
        
        super.onCreate(savedInstanceState);
        
        // One listener object serves both install and update results.
        statusHelper = new ThemeInstallAction(this).setInstallListener(statusListener).setUpdateListener(statusListener);
        
        applicationBar = (ApplicationBar) findViewById(R.id.appliationbar_main);
        
        firstStart = ScreenLockHelper.getBoolean2(this.getApplicationContext(), "FIRST_START_FLAG" ,true);
        
        StatManager.init(this);

        // For example, with firstStart false but statistics disabled, the shortcut, service check
        // and welcome screen still run on this launch.
        if(DialogFactory.isAllowed(this) && (firstStart || !StatManager.isStatEnabled(this))){
	        //创建快捷图标
	        ScreenLockHelper.createShortcut(this.getApplicationContext());
	        //如果锁屏服务在运行则不开启
	        if(!SettingActivity.isServiceRunning(MainScreenLockCenterActivity.this,"com.qihoo360.launcher.screenlock.LockScreenService")){
	        	this.startService(new Intent(this,LockScreenService.class));
	        }
	        //添加标记不是新人
	        ScreenLockHelper.putBoolean(MainScreenLockCenterActivity.this, "FIRST_START_FLAG", false);
	
	        Intent intent=new Intent(this,WelcomeLauncherActivity.class);
	        intent.putExtra("firstStart", firstStart);
	        // Request code 25 is the value onActivityResult checks before creating tabHelper.
	        startActivityForResult(intent, 25);
        }
    }
    
	@Override
	protected int getLayoutId() {
		return R.layout.main_screenlock_tab_layout;
	}
	
    @Override
    protected void initViews() {
    	
		 // Built only when absent, so a repeated initViews call does not add the pages twice.
		 if(tabs == null) {
			 DebugLog.debug("ExtendActivity", "Build again");
			 tabs = new ArrayList();
		     addTab(new LockScreenLocalActivity());
		     addTab(new NetWorkScreenLockActivity());
		 }
    	
    	Bundle bundle = getIntent().getExtras();
    	
    	if (bundle != null) {
    		tabTitle = bundle.getString("title_of_tab");
    		
    	}
    	// On a first start the helper is created later, in onActivityResult for request code 25.
    	if (!firstStart) {
    		tabHelper = new PrepareController(this);
        	// Passes true only when no "title_of_tab" extra was supplied.
        	tabHelper.reload(tabTitle == null);
		}
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    
	    Bundle bundle = intent.getExtras();
	    
	    if (bundle != null) {
	    	String title = bundle.getString("title_of_tab");
	    	selectTab(title);
	    	
	    }
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	
    	// Runs on every start, so the bar is set back to main-tab mode whenever the screen becomes
    	// visible again.
    	applicationBar.configureMode(PageType.MAIN_TAB, MainScreenLockCenterActivity.this.getString(R.string.app_name));
    }
      
    @Override
    public void onResume() {
      	
    	if (tabHelper != null) {
    		tabHelper.clearFirstRun();    		
		}
		
		
		ExceptionStateMonitor.registerSdcardReceiver(this, monitorReceiver);
		
        statusHelper.reinstallThemes(1, 1);
        statusHelper.reinstallThemes(2, 2);
        statusHelper.reinstallThemes(3, 3);
        
        IntentFilter intentFilter = new IntentFilter();
		
		intentFilter.addAction("com.qihoo360.launcher.screenlock.intent.action.install_theme");
		// Paired with unregisterReceiver in onPause; the platform throws IllegalArgumentException
		// when unregistering a receiver that is not registered, so the two calls must stay
		// balanced.
		this.registerReceiver(installThemeReceiver, intentFilter);
        
		super.onResume();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		RRLSApplication.startWorkerThread();
	}

    @Override
	public void onPause() {
		super.onPause();
		
		unregisterReceiver(installThemeReceiver);
		
		ExceptionStateMonitor.unregisterSdcardReceiver(this, monitorReceiver);
		
		if (tabHelper != null) {
			tabHelper.hideWaitDialog();
		}
		statusHelper.dismissDialogs();
		menuKeyHelper.hide();
		// tagMap stays null until getTagMap has been called, and it is passed on unchanged.
		RRLSApplication.applyConfig(tagMap);	
	}
	
    @Override
	public void onStop() {
		super.onStop();
		
		// Completes the applyConfig/initConfig pair begun in onPause with the same map reference.
		RRLSApplication.initConfig(tagMap);	
        
	}
	
	@Override
	public void onBackPressed() {
		// In search mode back only leaves search and the activity stays open.
		if (applicationBar.isInSearchMode()) {
			applicationBar.exitSearchMode();
			
		} else {
	        boolean hasDisplayed = getSharedPreferences(AppSettings.prefName, MODE_PRIVATE).getBoolean(
	                "has_channel_user_guide_displayed", false);
	        // Until the guide preference is true, back is swallowed; on a fresh install the
	        // missing key reads as false, so back does nothing.
	        if(!hasDisplayed){
	        	return;
	        }
			super.onBackPressed();
		}
	}
	
	@Override
	public void release() {
		DebugLog.debug("ExtendActivity", "On Safe Destroy");
		super.release();
		
		if (tabHelper != null) {
			tabHelper.resetDialog();
		}
		
		ThemeDataTool.resetThemeData();
		
		DownloadManager.getInstance().releaseIfIdle();
		
		tabs.clear();
		tabs = null;
		
		applicationBar.releaseListeners();
		// Detaches drawable callbacks and empties every view group under the tab host.
		unbindDrawables(this.findViewById(android.R.id.tabhost));
		tabHelper = null;
		statusHelper.release();
		statusHelper = null;
		tabTitle = null;
		BitmapCache2.getInstance().setHandler(null);
		RRLSApplication.initConfig(null);	
	}
    
    @Override
    public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request 25 comes from the welcome screen; every other request code is forwarded to
    	// tabHelper, which must already exist.
    	if(requestCode==25){
    		tabHelper = new PrepareController(this);
        	tabHelper.reload(tabTitle == null);
        	
    	}else{
    	tabHelper.onActivityResult(requestCode, resultCode, data);
    	}
	}

	public Map getTagMap() {
		if (tagMap == null) {
			tagMap = new HashMap();
		} 
		return tagMap;
	}
	
	@Override
	protected void setupTabs() {
		// Pages are added in list order, so the local page precedes the network page.
		for (Iterator it = tabs.iterator(); it.hasNext(); ) {
			TabPage tab = (TabPage) it.next();
			addPage(tab);
		}
	}
	
	@Override
	protected View createIndicator(String title) {
		MainTabItemView2 itemView = new MainTabItemView2(this);
		itemView.setLabelText(title);
		return itemView.getView();
	}
    
    @Override
    protected String getDefaultTag() {
        // Uses the tab named by the launching intent, if any, else the default_tab string.
        return tabTitle == null ? this.getString(R.string.default_tab) : tabTitle;
    }
    
    /**
     * Looks for the launcher activity among the home-screen handlers; if it is present, its theme
     * store action is started in that package, and if that start throws, a toast is shown.
     * Otherwise a download is offered unless one keyed "LAUNCHER" is already under way.
     */
    public void openLauncherThemeStore() {
		boolean hasLauncher = false;
    	PackageManager pm = this.getPackageManager();

			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addCategory(Intent.CATEGORY_DEFAULT);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			
            // MATCH_DEFAULT_ONLY keeps only handlers that accept CATEGORY_DEFAULT, matching the
            // categories added above.
            List<ResolveInfo> mApps = pm.queryIntentActivities(homeIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            
            for (int i = 0; i < mApps.size(); i++) {
            	ActivityInfo activityInfo = mApps.get(i).activityInfo;
            	DebugLog.error("devlog", "activityInfo.name = "+activityInfo.name);
		        if ("com.qihoo360.launcher.Launcher".equals(activityInfo.name)) {
		        	hasLauncher = true;
		        }
		    }

		    if (hasLauncher) {
		        Intent i = new Intent("com.qihoo360.launcher.theme.action_store");
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.setPackage("com.qihoo360.launcher");
                // NEW_TASK lets the store open in the launcher's own task rather than on top of
                // this one.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                try {
                    this.startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.pro_launcher_low), Toast.LENGTH_SHORT).show();
                }
		    } else {
		    	// "LAUNCHER" is the same key that downloadFile passes to DownloadManager.start,
		    	// which prevents a second concurrent download.
		    	if (!DownloadManager.getInstance().containsUrl("LAUNCHER")) {
		    		
		    		
			    	DebugLog.error("devlog", "start download downloadProLauncher() ===========================");	
			    	downloadProLauncher();
		    		
		    	} else {
		    		Toast.makeText(this, R.string.pro_launcher_download_info, Toast.LENGTH_SHORT).show();
		    	}
	    	}
    }
    
    /**
     * Opens FollowWeiboActivity.
     */
    public void openFollowWeibo() {
    	Intent i = new Intent();
    	i.setClass(this, FollowWeiboActivity.class);
    	startActivity(i);
    }
    
    public void openSettings() {
    	Intent intent = new Intent();
    	intent.setClass(this, SettingActivity.class);
    	startActivity(intent);
    }
    
    private ThemeInstallAction statusHelper;
    
    public static Object lock = null;
    
    private InstallResultListener statusListener = new UpdateBroadcastListener(this);
    
    private void downloadProLauncher() {
    	Intent i = UpdateManager.getPendingApkIntent();
    	
    	// A non-null pending intent is started directly and no confirmation dialog is shown.
    	if (i != null) {
    		startActivity(i);
    		return ;
    	}
		 
		 ConfirmDialog dialog = ((ConfirmDialog)DialogFactory2.create(
				DialogType5.YES_OR_NO_DIALOG, this))
				.setTitleText(this.getString(R.string.dialog_title_launcher_download))
				.setMessageText(this.getString(R.string.dialog_showlauncher_download_hint));
		 dialog.setConfirmListener(new ConfirmClickListener(this,dialog))
		 .setCancelListener(new ProLauncherDownloadCancelListener(this,dialog));
		 dialog.show();
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
        int action = event.getAction();
        switch (keyCode) {
        // The menu key is handled on ACTION_UP and consumed there even when the menu is
        // suppressed; for example, with the guide not yet shown and the network page current, the
        // release is swallowed and no menu appears. ACTION_DOWN falls through to super.
        case KeyEvent.KEYCODE_MENU:
            if (action == KeyEvent.ACTION_UP) {
               boolean shown=getSharedPreferences(AppSettings.prefName, MODE_PRIVATE).getBoolean(
	                "has_channel_user_guide_displayed", false);
            	//新人第一次点击，不显示菜单
	            if(shown ||!(this.getCurrentActivity() instanceof NetWorkScreenLockActivity)) {
	                View view = this.getWindow().getDecorView();
	            	menuKeyHelper.setAnchor(view);
	                menuKeyHelper.show(true);
	            }
	            return true;
            }
            return super.dispatchKeyEvent(event);
        default:
            return super.dispatchKeyEvent(event);
        }
	}
	
	public void dimWindow() {
		DebugLog.error("ddd", "android.os.Build.PRODUCT = "+ android.os.Build.PRODUCT);
		// Dims the window to 30% opacity on every device except the two product names listed,
		// which keep full opacity.
		if (!"lge_bproj".equals(android.os.Build.PRODUCT) && !"u880".equals(android.os.Build.PRODUCT)) {
			WindowManager.LayoutParams lp = this.getWindow().getAttributes();
			lp.alpha = 0.3f;
			this.getWindow().setAttributes(lp);
		}
	}

	public void resetWindowAlpha() {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 1f;
		this.getWindow().setAttributes(lp);	
	}

	/**
	 * Each call creates a new handler and a new download thread; nothing here stops an earlier
	 * one.
	 */
	private void startBackgroundTask() {
		MainActivityHandler handler = new MainActivityHandler(this);
		
      ThemeDownloadThread2 tt = new ThemeDownloadThread2(this, handler);
      tt.start();
	}
	
    private void downloadFile(String downloadUrl, String pkgName) {
        // Without mounted external storage only a dialog is shown and no download begins.
        if (!ScreenLockHelper.isExternalStorageMounted()) {
        	ScreenLockHelper.createDialog(this, this.getString(R.string.screenlock_sdcardmissing_title),
        			this.getString(R.string.launcher_sdcardmissing_message), this.getString(android.R.string.ok), new DialogDismissListener(this));
        } else {
    	
	        // appDownloadDir is joined by plain concatenation, so it must end with a path
	        // separator; the file name is fixed for every download.
	        File destFile = new File(LockerFiles.appDownloadDir + "qihooprolauncher.apk");
	        Log.i("devlog", "Downloading file from " + downloadUrl);
	        DownloadManager.getInstance().start(downloadUrl, destFile.getAbsolutePath(), "LAUNCHER", pkgName);
	        	
	    	// ACTION_TYPE 3 and the URL tell NotificationCenter which download to track.
	    	Intent i = new Intent(this, NotificationCenter.class);
		    i.putExtra("ACTION_TYPE", 3);
		    i.putExtra("url", downloadUrl);
		    i.putExtra("UniqueMethod", false);
		    this.startService(i);
        }
    }
    
	/**
	 * Same depth-first walk as in the preview screen: drawable callbacks are detached, then each
	 * group is emptied, with AdapterView's UnsupportedOperationException caught and logged.
	 */
	private void unbindDrawables(View v) {
		if (v.getBackground() != null) {
			DebugLog.debug("ExtendActivity", "setCallback null: "+v.toString());
			v.getBackground().setCallback(null);
		}
		if (v instanceof ImageView) {
			Drawable d = ((ImageView) v).getDrawable();
			if (d != null)	d.setCallback(null);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				DebugLog.debug("ExtendActivity", "unbindDrawables viewGroup: "+v.toString());
				unbindDrawables(((ViewGroup) v).getChildAt(i));
			}
			DebugLog.debug("ExtendActivity", "unbindDrawables view: "+v.toString());
			try {
				((ViewGroup) v).removeAllViews();
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			}
		}
	}
	
}
