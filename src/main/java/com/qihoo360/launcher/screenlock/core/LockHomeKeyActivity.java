/*
 * Drives a settings screen for choosing which home launcher the Home key opens, built on the
 * system's list of HOME activities and its preferred-activity record. onResume re-queries that
 * list on every return, sets the button labels and enablement, and uses findDefaultLauncher to
 * pick one of three button states. Listener and thread classes reach the private dialog, chooser
 * and download methods through the static access* bridges. The clear-default and set-default
 * dialogs are built once and reused, the launcher chooser is rebuilt on each call, and onDestroy
 * dismisses whichever dialogs exist. The pro and single launcher entries either start an intent
 * UpdateManager already holds or confirm and then download through DownloadManager with
 * NotificationCenter started alongside.
 */
package com.qihoo360.launcher.screenlock.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.notification.NotificationCenter;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityHandler;
import unnamed.AlertDialogBuilder;
import unnamed.AppBarBackListener;
import unnamed.AppSettings;
import unnamed.ConfirmDialog;
import unnamed.DebugLog;
import unnamed.DialogFactory2;
import unnamed.DialogType5;
import unnamed.DismissClickListener;
import unnamed.ProLauncherSdcardMissingListener;
import unnamed.ClearDefaultCancelListener;
import unnamed.SetDefaultCancelListener;
import unnamed.DownloadManager;
import unnamed.DownloadProCancelListener;
import unnamed.DownloadProConfirmListener;
import unnamed.DownloadSingleCancelListener;
import unnamed.DownloadSingleConfirmListener;
import unnamed.HomeKeyBackClickListener;
import unnamed.HomeKeyClickListener;
import unnamed.HomeKeyConfirmClickListener;
import unnamed.HomeKeyExitClickListener;
import unnamed.HomeKeyMenuClickListener;
import unnamed.InfoLoaderThread;
import unnamed.LauncherChoiceListener;
import unnamed.LockHomeKeyHandler;
import unnamed.LockerFiles;
import unnamed.PageType;
import unnamed.ProLauncherDownloadTask;
import unnamed.ProLauncherDownloadThread;
import unnamed.ScreenLockHelper;
import unnamed.SdkVersion;
import unnamed.ShowListener;
import unnamed.StringUtils;
import unnamed.UpdateManager;

public class LockHomeKeyActivity extends Activity
{
	private Button clearButton;
	private Button setDefaultButton;
	private Button chooseLauncherButton;
	private View chooseGroup;
	private Intent launchIntent;
	private ApplicationBar appBar;
	/**
	 * Set by startSetDefaultChooser when no home package is saved yet; onActivityResult keeps it
	 * and reveals chooseGroup unless exactly two home activities exist, and otherwise clears it.
	 */
	private boolean setDefaultPending = false;
	private Dialog chooserDialog = null;
	private Dialog clearDefaultDialog = null;
	private Dialog setDefaultDialog = null;
	/**
	 * Parallel to the chooser's label list: slot 0 is always null for the no-choice row, slots 1
	 * and 2 hold the pro and single launcher infos or null when not installed, and later slots
	 * hold the other home activities. Null until showLauncherChooserDialog first runs.
	 */
	private ActivityInfo[] launcherInfos;
	/**
	 * Both found flags are reset and recomputed by each showLauncherChooserDialog scan and read
	 * through the static is*Found accessors.
	 */
	private boolean singleLauncherFound = false;
	private boolean proLauncherFound = false;
	public final Handler handler = new ActivityHandler(this);
	/**
	 * True when exactly two home activities resolve; recomputed in every onResume, it blocks the
	 * automatic chooser there and the chooseGroup reveal in onActivityResult.
	 */
	private boolean hasTwoLaunchers=false;
	
	// Accessors used by the listeners, threads and handlers of this screen
	public static void accessShowSetDefaultDialog(LockHomeKeyActivity activity)
	{
		activity.showSetDefaultDialog();
	}
	
	public static void accessDownloadProLauncher(LockHomeKeyActivity activity, String apkHrefUrl, String name)
	{
		activity.downloadProLauncher(apkHrefUrl, name);
	}
	
	public static void accessShowClearDefaultDialog(LockHomeKeyActivity activity)
	{
		activity.showClearDefaultDialog();
	}
	
	public static void accessDownloadSingleLauncher(LockHomeKeyActivity activity, String apkHrefUrl, String name)
	{
		activity.downloadSingleLauncher(apkHrefUrl, name);
	}
	
	public static void accessShowLauncherChooserDialog(LockHomeKeyActivity activity)
	{
		activity.showLauncherChooserDialog();
	}
	
	public static void accessOpenAppDetails(LockHomeKeyActivity activity)
	{
		activity.openAppDetails();
	}
	
	public static void accessStartSetDefaultChooser(LockHomeKeyActivity activity)
	{
		activity.startSetDefaultChooser();
	}
	
	public static boolean isProLauncherFound(LockHomeKeyActivity activity)
	{
		return activity.proLauncherFound;
	}
	
	public static void accessOpenProLauncher(LockHomeKeyActivity activity)
	{
		activity.openProLauncher();
	}
	
	public static boolean isSingleLauncherFound(LockHomeKeyActivity activity)
	{
		return activity.singleLauncherFound;
	}
	
	public static void accessOpenSingleLauncher(LockHomeKeyActivity activity)
	{
		activity.openSingleLauncher();
	}
	
	/**
	 * Hands out the field itself, so it is null before the first chooser dialog and is replaced by
	 * each later one.
	 */
	public static ActivityInfo[] getLauncherInfos(LockHomeKeyActivity activity)
	{
		return activity.launcherInfos;
	}
	
	public static Button getChooseLauncherButton(LockHomeKeyActivity activity)
	{
		return activity.chooseLauncherButton;
	}
	
	public static void accessStartProLauncherDownload(LockHomeKeyActivity activity)
	{
		activity.startProLauncherDownload();
	}
	
	public static void accessStartSingleLauncherDownload(LockHomeKeyActivity activity)
	{
		activity.startSingleLauncherDownload();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_lock_home_layout);
		appBar = (ApplicationBar) findViewById(R.id.appliationbar_main);
		appBar.configureMode(PageType.SETTING, getString(R.string.lock_home_key_title));
		appBar.setReturnListener(new AppBarBackListener(this));
		clearButton = (Button) findViewById(R.id.clear_default);
		setDefaultButton = (Button) findViewById(R.id.set_default);
		chooseLauncherButton = (Button) findViewById(R.id.choose_launcher);
		chooseGroup = findViewById(R.id.chooseGroup);
		
		// Starts disabled; onResume enables it only when findDefaultLauncher reports no preferred
		// home.
		setDefaultButton.setEnabled(false);
		
		setDefaultButton.setOnClickListener(new HomeKeyClickListener(this));
		
		clearButton.setOnClickListener(new HomeKeyBackClickListener(this));
		
		chooseLauncherButton.setOnClickListener(new HomeKeyMenuClickListener(this));
		
		// Kept so onResume can read show_choose_dialog from it; onNewIntent swaps in any newer
		// intent.
		launchIntent = getIntent();
	}
	
	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		// onResume follows onNewIntent, so a re-delivered intent carrying show_choose_dialog opens
		// the chooser again.
		launchIntent = intent;
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Set the button states based on current state
		String selectedPackageName = AppSettings.getInstance(RRLSApplication.getAppContext()).getHomePkg();
		PackageManager pm = getPackageManager();
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addCategory(Intent.CATEGORY_HOME);
		// MATCH_DEFAULT_ONLY keeps only activities that declare CATEGORY_DEFAULT, the same query
		// the chooser and findDefaultLauncher use.
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		
		if (StringUtils.isNotEmpty(selectedPackageName)) 
		{
			for (int i = 0; i < resolveInfos.size(); i++) 
			{
				ResolveInfo info = resolveInfos.get(i);
				ActivityInfo activityInfo = info.activityInfo;
				if (activityInfo.packageName.equals(selectedPackageName))
				{
					chooseLauncherButton.setText(activityInfo.loadLabel(pm));
					break;
				}
			}
		}
		
        // Reset on every resume so launchers installed or removed since the last visit are
        // reflected.
        hasTwoLaunchers=false;
        chooseLauncherButton.setEnabled(true);
        // With exactly two home activities the choice is fixed: the one that is not
        // LockScreenActivity is shown and the button is disabled. For example [LockScreenActivity,
        // stock launcher] shows the stock launcher's label; if neither entry is
        // LockScreenActivity, entry 0 is shown.
        if (resolveInfos.size() == 2) 
        {
        	hasTwoLaunchers = true;
        	ActivityInfo nextLauncherActivityInfo = null;
            ActivityInfo info0 = resolveInfos.get(0).activityInfo;
    		ActivityInfo info1 = resolveInfos.get(1).activityInfo;
    		
    		if (info0.name.equals(LockScreenActivity.class.getName()))
    		{
    			nextLauncherActivityInfo = info1;
    		}
    		else
    		{
    			nextLauncherActivityInfo = info0;
    		}
    		chooseLauncherButton.setEnabled(false);
    		chooseLauncherButton.setText(nextLauncherActivityInfo.loadLabel(getPackageManager()));
        }
		
		
		// The chooser opens on request only when it offers a real choice, and the extra is removed
		// afterwards so a later resume with the same intent does not reopen it.
		if (launchIntent.getBooleanExtra("show_choose_dialog", false)) 
		{
			if (!hasTwoLaunchers) 
            {
				showLauncherChooserDialog();
			}
		}
		launchIntent.removeExtra("show_choose_dialog");
		
		ActivityInfo defaultLauncher = findDefaultLauncher(getPackageManager(),false);

		// Three states: no preferred home enables only setting a default; LockScreenActivity as
		// preferred home enables clearing and shows the launcher choice group; any other preferred
		// home enables clearing and hides the group.
		if (defaultLauncher == null) 
		{
			clearButton.setEnabled(false);
			setDefaultButton.setEnabled(true);
			chooseGroup.setVisibility(View.GONE);
		} 
		else if(defaultLauncher.name.equals(LockScreenActivity.class.getName())){
			clearButton.setEnabled(true);
			setDefaultButton.setEnabled(false);
			chooseGroup.setVisibility(View.VISIBLE);
		}
		else 
		{
			clearButton.setEnabled(true);
			setDefaultButton.setEnabled(false);
			chooseGroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Opens the system app-details page for the current default home's package. The first attempt
	 * targets one settings class with a package: URI; if starting it throws, a second settings
	 * class is tried with the package in a pkg extra, and any failure is only printed.
	 */
	private void openAppDetails() 
	{
		ActivityInfo defaultLauncher = findDefaultLauncher(getPackageManager(),false);
		if (defaultLauncher != null) 
		{
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setClassName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
			intent.setData(Uri.parse("package:" + defaultLauncher.packageName));
			
			try 
			{
				startActivity(intent);
			} 
			catch (Exception e) 
			{
				try 
				{
					// 在此做个保底。
					intent = new Intent();
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
					intent.putExtra("pkg", defaultLauncher.packageName);
					startActivity(intent);
				} 
				catch (Exception e2) 
				{
					e2.printStackTrace();
				}
				e.printStackTrace();
			}
		} 
		else 
		{
			Toast.makeText(this, "", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Builds the clear-default dialog on first use and reuses it afterwards. The hint image is the
	 * content view, and the later setTitle call passes lock_home_key_title, with the clear-dialog
	 * string as message. The positive button goes to HomeKeyConfirmClickListener, the negative to
	 * ClearDefaultCancelListener, and ShowListener receives the show event.
	 */
	private void showClearDefaultDialog() 
	{
		// Create the dialog on first use
		if (clearDefaultDialog == null) 
		{
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.lock_home_setting_clear_dialog_title);

			View contentView = null;
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.clear_default_hint_a4);
			
			contentView = imageView;
			builder.setView(contentView).setTitle(R.string.lock_home_key_title)
				   .setMessage(R.string.lock_home_setting_clear_dialog_title);
			HomeKeyConfirmClickListener listener = new HomeKeyConfirmClickListener(this);
			builder.setPositiveButton(R.string.lock_home_setting_next_step, listener);
			ClearDefaultCancelListener cancelListener = new ClearDefaultCancelListener(this);
			builder.setNegativeButton(R.string.dialog_cancel, cancelListener);
			clearDefaultDialog = builder.create();
			clearDefaultDialog.setOnShowListener(new ShowListener(this));
		}
		clearDefaultDialog.show();
	}
	
	/**
	 * Fires a HOME intent carrying the setting_lock_home_key extra through startActivityForResult
	 * with request code 0, so the system resolves it to a home activity or its chooser.
	 */
	private void startSetDefaultChooser() 
	{
		final Intent chooserIntent = new Intent(Intent.ACTION_MAIN);
		chooserIntent.addCategory(Intent.CATEGORY_DEFAULT);
		chooserIntent.addCategory(Intent.CATEGORY_HOME);
		chooserIntent.putExtra("setting_lock_home_key", true);
		startActivityForResult(chooserIntent, 0);
		
		AppSettings appSettings = AppSettings.getInstance(RRLSApplication.getAppContext());
		Log.v("choose", "setDefault:" + appSettings.getHomePkg());
		// Checked right after launching, before any result arrives: with no home package saved
		// yet, onActivityResult will reveal the choose group when the user comes back.
		if (StringUtils.isEmpty(appSettings.getHomePkg())) 
		{
			setDefaultPending = true;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (setDefaultPending && !hasTwoLaunchers)
		{
			chooseGroup.setVisibility(View.VISIBLE);
		}
		else 
		{
			setDefaultPending = false;
		}
	}

	/**
	 * Built once and reused, like the clear dialog. The hint image and the message both switch to
	 * their alternative variants above API level 15, but the image reads the level by parsing
	 * Build.VERSION.SDK while the message reads SdkVersion.sdkInt.
	 */
	private void showSetDefaultDialog() 
	{
		// Create the dialog on first use
		if (setDefaultDialog == null) 
		{
			AlertDialogBuilder builder = new AlertDialogBuilder(this);

			View contentView = null;
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.set_default_hint_a4);
			
			int apiLevel = Integer.valueOf(Build.VERSION.SDK);
			if (apiLevel > 15) 
			{
				imageView.setImageResource(R.drawable.android41_snapshot);
			}
			
			contentView = imageView;
			String content = getResources().getString(R.string.lock_home_setting_set_default_dialog_title);
			if (SdkVersion.sdkInt > 15) 
			{
				content = getResources().getString(R.string.lock_home_setting_set_default_dialog_title_jb);
			}
			builder.setView(contentView).setTitle(R.string.second_step_key_title)
				   .setMessage(content);
			HomeKeyExitClickListener listener = new HomeKeyExitClickListener(this);
			builder.setPositiveButton(R.string.lock_home_setting_next_step, listener);
			SetDefaultCancelListener cancelListener = new SetDefaultCancelListener(this);
			builder.setNegativeButton(R.string.dialog_cancel, cancelListener);
			setDefaultDialog = builder.create();
			setDefaultDialog.setOnShowListener(new ShowListener(this));
		}
		setDefaultDialog.show();
	}
	
	/**
	 * Rebuilds the launcher list on every call, recomputing both found flags and launcherInfos,
	 * whose indexes match the labels handed to LauncherChoiceListener.
	 */
	private void showLauncherChooserDialog() 
	{
			AlertDialogBuilder builderC = new AlertDialogBuilder(this);
			builderC.setTitle(R.string.lock_home_setting_choose_dialog_title);

			// First find apps
			final PackageManager pm = getPackageManager();
			int index = 0;
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addCategory(Intent.CATEGORY_HOME);
			List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			ActivityInfo proInfo = null;
			ActivityInfo singleInfo = null;
			proLauncherFound = false;
			singleLauncherFound = false;
			
			for (int i = 0; i < resolveInfos.size(); i++) 
			{
				ResolveInfo info = resolveInfos.get(i);
				ActivityInfo activityInfo = info.activityInfo;
				DebugLog.error("zzg", "activityInfo.name = " + activityInfo.name);
				// The pro launcher is matched by exact class name, the single launcher by a
				// substring of the class name.
				if ("com.qihoo360.launcher.Launcher".equals(activityInfo.name))
				{					
					proLauncherFound = true;
					proInfo = activityInfo;
				}
				if (activityInfo.name.contains("com.qihoo360.ilauncher.Launcher"))
				{
					singleLauncherFound = true;
					singleInfo = activityInfo;
				}
			}
			int len = 0;
			// Three fixed slots (no choice, pro, single), plus, only when neither launcher is
			// installed, one slot per home activity minus one for LockScreenActivity. For example
			// five resolved home activities give 5 - 1 + 3 = 7 slots; if either launcher is
			// installed the list stays at 3 and other launchers are not offered.
			if (!proLauncherFound && !singleLauncherFound) 
			{
				len = resolveInfos.size() - 1 + 3;
			}
			else
			{
				len = 3;
			}
			CharSequence[] labelList = new CharSequence[len];
			launcherInfos = new ActivityInfo[len];
			labelList[index] = getString(R.string.lock_home_setting_launcher_no_choice);
			launcherInfos[index] = null;
			index++;
			// Slots 1 and 2 are always present: an uninstalled launcher gets a null info and its
			// plain name, an installed one its info and the downloaded label.
			if (proLauncherFound) 
			{
				launcherInfos[index] = proInfo;
				labelList[index] = getString(R.string.qihoo_prolauncher_name_downloaded);
			}
			else 
			{
				launcherInfos[index] = null;
				labelList[index] = getString(R.string.qihoo_prolauncher_name);
			}
			index++;
			if (singleLauncherFound) 
			{
				launcherInfos[index] = singleInfo;
				labelList[index] = getString(R.string.qihoo_singlelauncher_name_downloaded);
			}
			else 
			{
				launcherInfos[index] = null;
				labelList[index] = getString(R.string.qihoo_singlelauncher_name);
			}
			index ++;
			
			AppSettings appSettings = AppSettings.getInstance(RRLSApplication.getAppContext());
			String nameString = appSettings.getHomePkg();
			// Preselected row; it stays 0, the no-choice row, unless a saved package matches
			// below.
			int defaultIndex = 0;
			
			if (proLauncherFound || singleLauncherFound) 
			{
				defaultIndex = 0;
			}
			else 
			{
				// Fills slots from 3 onward with the other home activities in query order,
				// skipping LockScreenActivity, and preselects the one whose package equals the
				// saved home package.
				for (int i = 0; i < resolveInfos.size(); i++) 
				{
					ResolveInfo info = resolveInfos.get(i);
					ActivityInfo activityInfo = info.activityInfo;
					
					if (activityInfo.name.equals(LockScreenActivity.class.getName())) 
					{
						continue;
					}
					
					if ("com.qihoo360.launcher.Launcher".equals(activityInfo.name) ||
						"com.qihoo360.ilauncher.Launcher".equals(activityInfo.name))
					{
						continue;
					}
					labelList[index] = activityInfo.loadLabel(pm);
					if (nameString != null && nameString.equals(activityInfo.packageName)) 
					{
						defaultIndex = index;
					}
					launcherInfos[index++] = activityInfo;
				}
			}
			// A saved package naming an installed pro or single launcher preselects row 1 or 2,
			// overriding the loop's choice.
			if ("com.qihoo360.launcher".equals(nameString) && proLauncherFound) 
			{
				defaultIndex = 1;
			}
			if ("com.qihoo360.ilauncher".equals(nameString) && singleLauncherFound) 
			{
				defaultIndex = 2;
			}
			DebugLog.error("zzg", "defaultIndex = " + defaultIndex + " nameString = " + nameString );
			builderC.setItems(labelList, defaultIndex, new LauncherChoiceListener(this));
			// Only the newest chooser is held, so onDestroy dismisses just that one.
			chooserDialog = null;
			chooserDialog = builderC.create();
		chooserDialog.show();
	}
	
	/**
     * findDefaultLauncher
     * 
     * @param pm PackageManager
     * @param bSet 是否设置为默认
     * @return ActivityInfo 对应的默认Home或null
     */
    public static ActivityInfo findDefaultLauncher(PackageManager pm, boolean bSet) 
    {
        // Returns the home activity the system currently prefers, or null. Resolved home
        // activities are indexed by package, then the preferred activities recorded for
        // MAIN/DEFAULT/HOME are scanned and the first whose package is in that index wins. With
        // bSet true, LockScreenActivity is passed over as a preferred entry and, when nothing
        // matches, a fallback is returned instead of null.
        ActivityInfo ai = null;
        // Get the list of all the "home" apps
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_HOME);
        final List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        int installedAppTotalNum = resolveInfos.size();
        
        // list中的应用信息
        final Map<String, ActivityInfo> internalApps = new HashMap<String, ActivityInfo>();
        String nameString = LockScreenActivity.class.getName();
        String pkgName = AppSettings.getInstance(RRLSApplication.getAppContext()).getHomePkg();
        for (int i = 0; i < installedAppTotalNum ; i++) 
        {
            final ResolveInfo info = resolveInfos.get(i);
            final ActivityInfo activityInfo = info.activityInfo;
            
            // 记录第一个非锁屏Activity的信息
            if ((ai == null) && !nameString.equals(activityInfo.name)) 
            {
                ai = activityInfo;
            }
            // With bSet, the saved home package's activity overrides that first pick, and a later
            // match in the list wins over an earlier one.
            if (bSet && pkgName.equals(activityInfo.packageName)) 
            {
            	ai = activityInfo;
			}
            // Keyed by package, so a package with several home activities keeps only its last one,
            // and the ActivityInfo returned is that entry rather than necessarily the preferred
            // component's own class.
            internalApps.put(activityInfo.packageName, activityInfo);
        }
        
        ActivityInfo tmpai = null;
        
        // Motorola Blur 桌面
        if (bSet && internalApps.containsKey("com.motorola.blur.home") && ai == null) 
        {
            // Seeds the result with this hard-coded package only when bSet is on and neither a
            // non-lock nor a saved-package activity was picked; a matching preferred entry below
            // still replaces it.
            tmpai = internalApps.get("com.motorola.blur.home");
        }
        
        // 指定的Preferred Activities
        final ArrayList<ComponentName> prefActNames = new ArrayList<ComponentName>();
        final List<IntentFilter> intentList = new ArrayList<IntentFilter>();
        final IntentFilter intentF = new IntentFilter();
        intentF.addAction(Intent.ACTION_MAIN);
        intentF.addCategory(Intent.CATEGORY_DEFAULT);
        intentF.addCategory(Intent.CATEGORY_HOME);
        intentList.add(intentF);
        // Fills prefActNames with the components set as preferred for filters matching intentF; an
        // empty list means no home default is recorded and the loop below finds nothing.
        pm.getPreferredActivities(intentList, prefActNames, null);
        int outSize = prefActNames.size();
        
        // 检测Launcher上所注册的ActivityFilter是否存在，存在计入tmpai
        for (int i = 0; i < outSize; i++) 
        {
            ComponentName componentName = prefActNames.get(i);
            
            String componeNamePkg = componentName.getPackageName();
            // Without bSet any preferred component whose package resolves as a home counts,
            // LockScreenActivity included; with bSet that class is skipped. Example: a preferred
            // component in package p, with p in the map, returns the map's entry for p.
            if ((!bSet || !nameString.equals(componentName.getClassName()))
            	 && internalApps.containsKey(componeNamePkg)) 
            {
                tmpai = internalApps.get(componeNamePkg);

                break;
            }
        }
        
        // With bSet a null result falls back to ai: the saved package's activity, else the first
        // non-lock home activity, else null when none resolves.
        if (bSet && tmpai == null) 
        {
            tmpai = ai;
        }
        return tmpai;
    }
    
    /**
     * hasAtMostTwoLaunchers
     * 
     * @param pm PackageManager
     * @return boolean 是否最多只有两个Launcher
     */
    public static boolean hasAtMostTwoLaunchers(PackageManager pm) 
    {
        // Counts every resolved home activity, LockScreenActivity included, so the lock screen
        // plus one other launcher gives 2 and returns true.
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_HOME);
        final List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return resolveInfos.size() <= 2;
    }

    
    
    @Override
	protected void onDestroy() 
    {
		// Dismisses each dialog still held so none outlives the activity's window.
		if (setDefaultDialog != null) 
		{
			setDefaultDialog.dismiss();
		}
		if (clearDefaultDialog != null) 
		{
			clearDefaultDialog.dismiss();
		}
		if (chooserDialog != null) 
		{
			chooserDialog.dismiss();
		}
		
		super.onDestroy();
	}
    
    /**
     * Starts the intent returned by UpdateManager.getPendingApkIntent when there is one; otherwise
     * asks for confirmation in a yes/no ConfirmDialog whose listeners receive both this activity
     * and the dialog.
     */
    private void openProLauncher() 
    {
    	Intent pendingIntent = UpdateManager.getPendingApkIntent();
		if (pendingIntent != null) 
		{
			startActivity(pendingIntent);
		} 
		else 
		{
			ConfirmDialog confirmDialog = (ConfirmDialog) DialogFactory2.create(DialogType5.YES_OR_NO_DIALOG, this);
			confirmDialog.setTitle(getString(R.string.dialog_title_launcher_download));
			confirmDialog.setMessage(getString(R.string.dialog_launcher_download_hint));
			confirmDialog.setConfirmListener(new DownloadProConfirmListener(this, confirmDialog)).setCancelListener(new DownloadProCancelListener(this, confirmDialog));
			confirmDialog.show();
		}
	}
    
    
    /**
     * Same flow as openProLauncher, using getAltApkIntent and the single-launcher texts and
     * listeners.
     */
    private void openSingleLauncher() 
    {
    	Intent pendingIntent = UpdateManager.getAltApkIntent();
		if (pendingIntent != null) 
		{
			startActivity(pendingIntent);
		} 
		else 
		{
			ConfirmDialog confirmDialog = (ConfirmDialog) DialogFactory2.create(DialogType5.YES_OR_NO_DIALOG, this);
			confirmDialog.setTitle(getString(R.string.dialog_title_single_launcher_download));
			confirmDialog.setMessage(getString(R.string.dialog_singlelauncher_download_hint));
			confirmDialog.setConfirmListener(new DownloadSingleConfirmListener(this, confirmDialog)).setCancelListener(new DownloadSingleCancelListener(this, confirmDialog));
			confirmDialog.show();
		}
	}
    
	/**
	 * Runs a ProLauncherDownloadTask on its own thread and returns at once.
	 */
	private void startProLauncherDownload() 
	{
		ProLauncherDownloadTask downloadTask = new ProLauncherDownloadTask(this);
		ProLauncherDownloadThread thread = new ProLauncherDownloadThread(this, downloadTask);
		thread.start();
	}
	
	/**
	 * Starts an InfoLoaderThread holding a LockHomeKeyHandler bound to this activity, then returns
	 * without waiting.
	 */
	private void startSingleLauncherDownload() 
	{
		LockHomeKeyHandler lockHomeKeyHandler = new LockHomeKeyHandler(this);
		InfoLoaderThread infoLoaderThread = new InfoLoaderThread(this, lockHomeKeyHandler);
		infoLoaderThread.start();
	}
    
	/**
	 * Without mounted external storage only the sdcard-missing dialog appears and nothing is
	 * downloaded. Otherwise DownloadManager fetches apkHrefUrl into a fixed file name under
	 * LockerFiles.appDownloadDir, tagged SINGLELAUNCHER with the given name, and
	 * NotificationCenter is started with ACTION_TYPE 4 and the same url.
	 */
	private void downloadSingleLauncher(String apkHrefUrl, String name) 
	{
		if (!ScreenLockHelper.isExternalStorageMounted()) 
		{
			ScreenLockHelper.createDialog(this, getString(R.string.screenlock_sdcardmissing_title),
					getString(R.string.screenlock_sdcardmissing_message), getString(android.R.string.ok),
					new DismissClickListener(this));
		} 		
		else 
		{
			File file = new File(LockerFiles.appDownloadDir + "qihoosinglelauncher.apk");
			Log.i("zzg", "Downloading file from " + apkHrefUrl);
			String notificationType = "SINGLELAUNCHER";
			DownloadManager.getInstance().start(apkHrefUrl, file.getAbsolutePath(), notificationType, name);
			Intent intent = new Intent(this, NotificationCenter.class);
			intent.putExtra("ACTION_TYPE", 4);
			intent.putExtra("url", apkHrefUrl);
			intent.putExtra("UniqueMethod", false);
			startService(intent);
		}
	}
    
    /**
     * Mirrors downloadSingleLauncher with its own file name, the LAUNCHER tag, ACTION_TYPE 3 and a
     * different sdcard-missing listener.
     */
    private void downloadProLauncher(String apkHrefUrl, String name) 
    {
		if (!ScreenLockHelper.isExternalStorageMounted()) 
		{
			ScreenLockHelper.createDialog(this, getString(R.string.screenlock_sdcardmissing_title),
					getString(R.string.screenlock_sdcardmissing_message), getString(android.R.string.ok),
					new ProLauncherSdcardMissingListener(this));
		} 		
		else 
		{
			File file = new File(LockerFiles.appDownloadDir + "qihooprolauncher.apk");
			Log.i("zzg", "Downloading file from " + apkHrefUrl);
			String notificationType = "LAUNCHER";
			DownloadManager.getInstance().start(apkHrefUrl, file.getAbsolutePath(), notificationType, name);
			Intent intent = new Intent(this, NotificationCenter.class);
			intent.putExtra("ACTION_TYPE", 3);
			intent.putExtra("url", apkHrefUrl);
			intent.putExtra("UniqueMethod", false);
			startService(intent);
		}
	}
	
}
