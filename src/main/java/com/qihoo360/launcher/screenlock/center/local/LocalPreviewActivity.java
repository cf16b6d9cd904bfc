/*
 * Shows a gallery preview of one locally stored lock-screen theme and drives applying, deleting,
 * rating and resuming a download for it. The base preview class supplies the gallery, buttons and
 * item iterator. showItem copies the current item's JSON into fields such as themeCode, themeData,
 * the flags and downloadUrl, and later actions read those fields. Broadcast receivers and the SD
 * card listener are active only between onResume and onPause, and helper listener classes reach
 * private state through the static accessors. Applying or deleting may first require confirming
 * the device credential (request 200), after which onActivityResult resumes whichever flow set
 * pendingInstall; uninstalls report back through requests 300 and 301.
 */
package com.qihoo360.launcher.screenlock.center.local;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor;
import com.qihoo360.launcher.screenlock.center.util.ExceptionStateMonitor.DefaultReceiver;
import com.qihoo360.launcher.screenlock.center.view.BasePreviewActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ThemeDataPool;
import unnamed.ConfirmDialog;
import unnamed.ScreenLockHelper;
import unnamed.ThemeInfo;
import unnamed.ScreenLockPasswordUtils;
import unnamed.UpgradeConfig;
import unnamed.DebugLog;
import unnamed.AppSettings;
import unnamed.LocalThemeInstallReceiver;
import unnamed.LocalApplyThemeCallback;
import unnamed.LocalThemeDataReceiver;
import unnamed.SdcardStateListener;
import unnamed.RateThemeClickListener;
import unnamed.LocalPreviewCallback;
import unnamed.CloseActivityListener;
import unnamed.ConfirmDismissClickListener;
import unnamed.ApplyClickListener;
import unnamed.DialogType;
import unnamed.GalleryImageBinder;
import unnamed.TaskPanelController;
import unnamed.TaskProgressListener;
import unnamed.TaskHandler;
import unnamed.ProgressDialogManager;
import unnamed.ScreenLockRegistry;
import unnamed.ThemeDataTool;
import unnamed.PreviewUtils;
import unnamed.ThemeOperationSet;
import unnamed.ThemeInstallAction;
import unnamed.InstallResultListener;
import unnamed.ThemeDownloader;
import unnamed.DialogFactory2;
import unnamed.DialogType5;
import unnamed.ActionDispatcher;
import unnamed.ProgressDialog2;

public class LocalPreviewActivity extends BasePreviewActivity implements TaskProgressListener {
	private ThemeInstallAction actionPanel;
	private int userRank = -1;
	private String themeCode;
	private JSONObject themeData;
	private int updateFlag;
	private ProgressDialog2 progressDialog;
	private ConfirmDialog deleteDialog;
	private ProgressDialogManager progressHelper;
	/**
	 * Copied from the item's theme_installed in showItem; the value 1 makes the middle button open
	 * theme settings instead of installing.
	 */
	private int installedState;
	/**
	 * Theme JSON saved by startInstall so that the credential result (200) and the uninstall
	 * results (300, 301) can continue deleting that same theme.
	 */
	private Object pendingTheme;
	private TaskPanelController downloadManager;
    private TaskHandler downloadTask;
	private ThemeDownloader downloadProgress;
	private String downloadUrl;
	/**
	 * Set true by startInstall and false by onDetailChanged just before asking for credentials;
	 * request 200 uses it to choose between resuming deletion of pendingTheme and applying
	 * pendingData.
	 */
	private boolean pendingInstall;
	/**
	 * Name used by tryInstallTheme to resolve the local package; it is read again on result 301
	 * and cleared there.
	 */
	private String pendingThemeName = null;
	/**
	 * showItem resets this to 5 on every call, including a null item; the listener classes read
	 * and lower it through the static helpers below.
	 */
	private int retryCount = 0;

	/**
	 * These receivers are built with this activity, registered in onResume and unregistered in
	 * onPause; the SD card listener follows the same pairing.
	 */
	private BroadcastReceiver installReceiver = new LocalThemeInstallReceiver(this);
	private InstallResultListener actionListener=new LocalApplyThemeCallback(this);
	private BroadcastReceiver downloadSuccessReceiver = new LocalThemeDataReceiver(this);
	private final DefaultReceiver exceptionReceiver =new SdcardStateListener(this);

	// 供外部的监听器类访问
	public static String getThemeCode(LocalPreviewActivity activity) {
		return activity.themeCode;
	}

	public static JSONObject getThemeData(LocalPreviewActivity activity) {
		return activity.themeData;
	}

	public static ThemeInstallAction getActionPanel(LocalPreviewActivity activity) {
		return activity.actionPanel;
	}

	public static int getUpdateFlag(LocalPreviewActivity activity) {
		return activity.updateFlag;
	}

	public static TaskPanelController getDownloadManager(LocalPreviewActivity activity) {
		return activity.downloadManager;
	}

	public static ThemeDownloader getDownloadProgress(LocalPreviewActivity activity) {
		return activity.downloadProgress;
	}

	public static TaskHandler getDownloadTask(LocalPreviewActivity activity) {
		return activity.downloadTask;
	}

	public static Button getRightButton(LocalPreviewActivity activity) {
		return activity.rightButton;
	}

	public static int getRetryCount(LocalPreviewActivity activity) {
		return activity.retryCount;
	}

	/**
	 * Returns the stored count so a caller can assign and test in one expression.
	 */
	public static int setRetryCount(LocalPreviewActivity activity, int count) {
		activity.retryCount = count;
		return count;
	}

	/**
	 * Post-decrement: the old value is returned, so with retryCount at 5 the caller gets 5 and the
	 * field becomes 4.
	 */
	public static int decrementRetryCount(LocalPreviewActivity activity) {
		return activity.retryCount--;
	}

	public static void handleCheckResponse(LocalPreviewActivity activity, Object object) {
		activity.handleCheckResult(object);
	}

	public static void applyTheme(LocalPreviewActivity activity, Object object) {
		activity.startInstall(object);
	}

	@Override
	protected void applyData(Object object) {
		// Applies through the action panel; reached directly from onDetailChanged or after a
		// credential check returns OK.
		actionPanel.installTheme(object, 0);
	}

	/**
	 * Shows the result only when its code still matches the theme on screen. Otherwise the gallery
	 * is refreshed, first moving currentPosition one place forward unless it is 0. A null result
	 * is ignored.
	 */
	private void handleCheckResult(Object object) {
		if (object == null)
			return;
		JSONObject jsonObject = (JSONObject) object;
		String code = jsonObject.optString("code");
		if (code.equals(themeCode)) {
			showItem(object);
		} else {
			if (currentPosition != 0) {
				currentPosition++;
			}
			updateGallery();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The rating listener is attached on every resume, after the base class has set up
		// rightButton.
		rightButton.setOnClickListener(new RateThemeClickListener(this));
		updateDividers();
		IntentFilter installThemeFilter = new IntentFilter();
		installThemeFilter.addAction("com.qihoo360.launcher.screenlock.intent.action.install_theme");
		installThemeFilter.addAction("com.qihoo360.launcher.screenlock.intent.action.cancel_install_theme");
		registerReceiver(installReceiver, installThemeFilter);
		IntentFilter downloadSuccessFilter = new IntentFilter();
		downloadSuccessFilter.addAction("com.qihoo360.launcher.screenlock.intent.action.download_theme_success");
		registerReceiver(downloadSuccessReceiver, downloadSuccessFilter);

		actionPanel.reinstallThemes(1, 1);
		actionPanel.reinstallThemes(2, 2);
		actionPanel.reinstallThemes(3, 3);
		ExceptionStateMonitor.registerSdcardReceiver(this, exceptionReceiver);
	}

	@Override
	public void onPause() {
		// Undoes each registration made in onResume; unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, so the two methods must
		// stay paired.
		unregisterReceiver(installReceiver);
		unregisterReceiver(downloadSuccessReceiver);
		ExceptionStateMonitor.unregisterSdcardReceiver(this, exceptionReceiver);
		actionPanel.dismissDialogs();
		progressDialog.dismiss();
		// A download still tracked for the current URL is cancelled and its panel hidden.
		// downloadTask is dropped first, and showItem builds a fresh handler if the same download
		// is found again.
		if (downloadManager.check(downloadProgress, downloadUrl)) {
		    downloadTask = null;
			downloadManager.cancelTask(downloadProgress, downloadUrl);
			downloadManager.hidePanel();
		}
		super.onPause();
	}

	@Override
	protected void setupContent() {
		// Order matters: progressDialog must exist before ProgressDialogManager wraps it, and
		// downloadManager is built on the base class's progressController and leftButton.
		// downloadProgress reports over a 0 to 100 range.
		super.setLocalDetail(true);
		super.setMiddleButtonVisible(true);
		actionPanel = new ThemeInstallAction(this).setInstallListener(actionListener).setUpdateListener(actionListener);
		progressDialog = (ProgressDialog2) createDialog(DialogType.BLOCK_PROGRESS_DIALOG);
		progressHelper = new ProgressDialogManager(progressDialog);
		deleteDialog = (ConfirmDialog) createDialog(DialogType.DELETE_CHOOSE_DIALOG);
		downloadManager = new TaskPanelController(progressController, leftButton);
		downloadManager.setListener(this);
		downloadProgress = new ThemeDownloader(this);
		downloadProgress.setRange(0, 100);
	}

	@Override
	protected ActionDispatcher createAdapter() {
        return new GalleryImageBinder();
	}

	@Override
	public void onDetailLoaded(Object object) {
        // A new TaskHandler is made for each loaded detail, then the item is passed to
        // LocalPreviewCallback through the network-state check.
        downloadTask=new TaskHandler(downloadManager);
		ExceptionStateMonitor.handleNetworkState(new LocalPreviewCallback(this, object));
	}

	@Override
	public void onDetailChanged(Object object) {
		// For an installed theme nothing is applied; the settings screen opens only when
		// categories exist.
		if (installedState == 1) {
			if (ThemeDataTool.hasCategories(this)) {
				openThemeSetting();
			}
			return;
		}
		int result = checkLockModeAndStart(object);
		// A non-zero result means checkLockModeAndStart has taken over, so applying stops here.
		if (result != 0) {
			return;
		}

		// In password lock mode the item is parked in pendingData and applied only after the
		// credential screen returns OK; if no confirm intent is available, nothing happens.
		if ((AppSettings.getInstance(this)).isPassLockMode()) {
			pendingData = object;
            Intent intent = ScreenLockPasswordUtils.getConfirmCredentialIntent(this);
            if (intent != null) {
            	pendingInstall = false;
            	startActivityForResult(intent, 200);
            }
		} else {
			// Outside password mode the flag is written false again before applying.
			AppSettings.getInstance(this).setPassLockMode(false);
			applyData(object);
		}
	}

	@Override
	public void onDetailCleared(Object object) {
		deleteDialog.show();
	}

	private void startInstall(Object object) {
		// Stored before any branch so that a credential round trip resumes with the same theme.
		pendingTheme = object;
        String themeCode = ((JSONObject) object).optString("code");
        int lockModeType = getLockModeType(object);
        // Credentials are asked for only when the theme's lock mode type equals the saved pattern
        // policy, password lock mode is on and the policy is enabled. The method returns even when
        // no confirm intent exists, so nothing is deleted in that case.
        if (lockModeType == ScreenLockPasswordUtils.readPatternPolicy(this)
                && AppSettings.getInstance(this).isPassLockMode()
                && ScreenLockPasswordUtils.isPatternPolicyEnabled(this)) {
            Intent intent = ScreenLockPasswordUtils.getConfirmCredentialIntent(this);
            if (intent != null) {
                pendingInstall = true;
                startActivityForResult(intent, 200);
            }
            return;
        }
        // Registry package for the theme id, possibly null; tryInstallTheme tries it only after
        // the store and name-based packages.
        String packageName = ScreenLockRegistry.getInstance().getPackageById(themeCode);

        tryInstallTheme(object, packageName);
    }

	// Uninstalls the theme's package when one is installed, otherwise deletes the theme locally.
	private void tryInstallTheme(Object object, String packageName) {
        JSONObject jsonObject = (JSONObject) object;
        String code = null;
        String name;

        // getString throws when a key is missing. A missing code leaves both values null, while a
        // missing name keeps the code that was already read.
        try{
            code=jsonObject.getString("code");
            name =jsonObject.getString("name");
        }catch (JSONException e){
            e.printStackTrace();
            name = null;
        }

       boolean found = false;
       String themePackage;
       if(code !=null){
           // First candidate: the store package name, formed from the fixed prefix plus the code.
           themePackage="com.qihoo360.launcher.locktheme.theme"+code;
           found=ScreenLockHelper.isPackagePresent(getApplicationContext(),themePackage);
       } else {
           themePackage = null;
       }
        if (!found&&name!=null) {
            // Second candidate: the package resolved from the name plus .rtz; pendingThemeName is
            // kept so result 301 can repeat this check.
            themePackage = ScreenLockHelper.getString2(getApplicationContext(),name+".rtz");
            pendingThemeName=name;
            found=ScreenLockHelper.isPackageInstalledQuiet(getApplicationContext(),themePackage);
            }
        // Choice order: a found store or name-based package is uninstalled with request 301, then
        // a present registry package with 300, and only otherwise is the theme deleted locally. A
        // null uninstall intent ends the flow after its toast.
        if (found) {
            Intent intentUninstall = createUninstallIntent(
                    getApplicationContext(), themePackage);
            if (intentUninstall != null) {
                startActivityForResult(intentUninstall, 301);
            }

        } else if (packageName != null && ScreenLockHelper.hasPackage(getApplicationContext(), packageName)) {
			Intent intent = createUninstallIntent(getApplicationContext(),
					packageName);
			if (intent != null) {
				startActivityForResult(intent, 300);
			}
		} else {
			showDeleteDialog(object);
		}
	}

	private void showDeleteDialog(Object object) {
		// Runs the delete actions with their weights under the blocking progress dialog, with
		// CloseActivityListener passed as the completion listener.
		ThemeOperationSet deleteTask = new ThemeOperationSet(this, object);
		progressHelper.setMessage(getString(R.string.dialog_title_delete));
		progressHelper.setTasks(
				deleteTask.getActions(),
				deleteTask.getWeights(),
				new CloseActivityListener(this,progressHelper));
		progressHelper.start(object);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 200:
			if (resultCode == Activity.RESULT_OK) {
				// On OK the pattern policy and password mode are switched off before resuming, so
				// a repeated startInstall does not ask for credentials again.
				ScreenLockPasswordUtils.setPatternPolicyEnabled(this, false);
				ScreenLockPasswordUtils.setPatternPolicy(this, 0);
				(AppSettings.getInstance(this)).setPassLockMode(false);
				// pendingInstall tells which flow asked: a pending deletion resumes here,
				// otherwise the apply parked by onDetailChanged runs.
				if (pendingInstall) {
					if (pendingTheme != null) {
                        String packageName = ScreenLockRegistry.getInstance().getPackageById(((JSONObject)pendingTheme).optString("code"));
                        tryInstallTheme(pendingTheme,packageName);
					}
					return;
				}
				if (pendingData != null) {
					applyData(pendingData);
				}

			}
			return;

		case 212:
			if (resultCode == Activity.RESULT_OK) {
				// Applies the parked item only while the pattern policy is enabled, then turns
				// password lock mode on.
				if (ScreenLockPasswordUtils.isPatternPolicyEnabled(this)
						&& pendingData != null) {
					applyData(pendingData);
					(AppSettings.getInstance(this)).setPassLockMode(true);
				}
			}
			break;
		case 300:
            // The package comes from themeData, the item on screen, not from pendingTheme. No
            // ThemeInfo finishes the activity and deletes the theme data locally; an unavailable
            // theme only finishes.
            String packageName =ScreenLockRegistry.getInstance().getPackageById(((JSONObject)themeData).optString("code"));
            ThemeInfo info = ThemeInfo.find(getApplicationContext(),packageName);
            if(info==null){
                finish();
                showDeleteDialog(pendingTheme);
                return;
            }
            if(!info.isAvailable()){
                finish();
                return;
            }

            // When the uninstall did not return OK, the toast is shown only if applyRandomSwitch
            // returns false.
            if(resultCode!=Activity.RESULT_OK){
                if(!ScreenLockHelper.applyRandomSwitch(getApplicationContext())){
                    ScreenLockHelper.showToast(getApplicationContext(),R.string.screenlock_deteletheme);

                }
            }
            return;

        case 301:
                // Both package forms are checked again; only when neither is still present is the
                // local data deleted and the activity finished. pendingThemeName is cleared in
                // every case.
                packageName = "com.qihoo360.launcher.locktheme.theme" + ((JSONObject)pendingTheme).optString("code");
                String name =ScreenLockHelper.getString2(getApplicationContext(),pendingThemeName+".rtz");
                boolean inStoreThemeInstalled = ScreenLockHelper.isPackagePresent(getApplicationContext(),packageName);
                boolean localThemeInstalled  =ScreenLockHelper.isPackageInstalledQuiet(getApplicationContext(),name);
                if(!inStoreThemeInstalled&&!localThemeInstalled){
                    DebugLog.error("zzz","uninstall apk successfully packageName = "+packageName);
                   showDeleteDialog((JSONObject) pendingTheme);
                    finish();
                }
                pendingThemeName = null;
            return;

		default:
			break;
		}
	}

	@Override
	public void refreshContent() {
		// Same cancellation as onPause: stops a download tracked for the current URL and hides its
		// panel.
		if (downloadManager.check(downloadProgress, downloadUrl)) {
		    downloadTask = null;
			downloadManager.cancelTask(downloadProgress, downloadUrl);
			downloadManager.hidePanel();
		}
	}

	@Override
	public void showItem(Object object) {
        // A null item only resets retryCount to 5; no fields or buttons change.
        if(object ==null) {
            retryCount = 5;
            return;
        }
        JSONObject jsonObject = (JSONObject)object;
        showDetailInfo(object,false);
        setDataList(PreviewUtils.getPreviewList(object, 0), object);
        themeData = jsonObject;
        themeCode = jsonObject.optString("code");
        userRank = jsonObject.optInt("userRank");
        // Rating state comes from the pooled entry for this code, not from the item itself; a
        // score above 0 marks the button as already rated and disables it.
        JSONObject themeDetail = ThemeDataPool.getItem(themeCode);
        int score = themeDetail.optInt("userRank");
        if (score > 0) {
            rightButton.setText(R.string.theme_evaluation_complete);
            rightButton.setEnabled(false);
        } else {
            rightButton.setText(R.string.theme_evaluation);
            rightButton.setEnabled(true);
        }

        String debugTheme = jsonObject.optString("debug");
        // The default theme and items whose debug field is "1" get no rating button.
        if (themeCode.equals(UpgradeConfig.defaultThemeId) || debugTheme.equals("1")) {
            hideRightButton();
        } else {
            rightButton.setVisibility(View.VISIBLE);
            updateDividers();
        }
        // Rebuilt for each item from its file field; downloadManager.check compares against this
        // URL to tell whether this item is downloading.
        downloadUrl = "http://api.mobile.example/"
                + jsonObject.optString("file")
                + "?pkg=com.qihoo360.launcher.screenlock";
        updateFlag = jsonObject.optInt("theme_update");
        installedState = jsonObject.optInt("theme_installed");

        // True only for a registry-known id that also has theme_update equal to 1.
        isFirstItem = (ScreenLockRegistry.isKnownId(themeCode) && updateFlag == 1);

        if (themeCode.equals(UpgradeConfig.defaultThemeId)) {
            super.setLocalDetail(false);
        } else {
            super.setLocalDetail(true);
        }


        // A download already tracked for this URL is resumed with a fresh TaskHandler, with the
        // left button shown for progress while the app bar and button row are hidden. Otherwise
        // the left button appears only as an update button when theme_update is 1.
        if (downloadManager.check(downloadProgress, downloadUrl)) {
            downloadTask=new TaskHandler(downloadManager);
            downloadManager.startTask(downloadProgress, downloadTask,new Object[]{downloadUrl});
            super.setLeftButtonVisible(true);
            super.setAppBarState(false);
            super.setButtonLayoutVisible(false);
        } else {
            if (updateFlag == 1) {
                super.setLeftButtonVisible(true);
                super.setLeftEnabled(true);
                super.setLeftText(getString(R.string.preview_update));
            } else {
                super.setLeftButtonVisible(false);
            }
            super.setAppBarState(true);
            super.setButtonLayoutVisible(true);
        }

        // Middle button: installed with categories leads to settings, installed without categories
        // is disabled, and not installed offers install.
        if (installedState == 1) {
            if (ThemeDataTool.hasCategories(this)) {
                super.setMiddleText(getString(R.string.preview_can_setting));
                super.setMiddleEnabled(true);
            } else {
                super.setMiddleText(getString(R.string.preview_have_install));
                super.setMiddleEnabled(false);
            }

        } else {
            super.setMiddleText(getString(R.string.preview_install));
            super.setMiddleEnabled(true);
        }

        super.updateDividersAndSize(jsonObject.optString("size"),
                jsonObject.optString("downloads"));
    	// Reset last, after every field and button has been filled from the item.
    	retryCount = 5;
	}

	@Override
	public void initDots() {
		// initDots, onCancel and selectDot all disable the middle button and hide the app bar and
		// button row in the same way.
		super.setMiddleEnabled(false);
		super.setAppBarState(false);
		super.setButtonLayoutVisible(false);
	}

	@Override
	public void onCancel() {
		super.setMiddleEnabled(false);
		super.setAppBarState(false);
		super.setButtonLayoutVisible(false);
	}

	@Override
	public void selectDot(int position) {
		super.setMiddleEnabled(false);
		super.setAppBarState(false);
		super.setButtonLayoutVisible(false);
	}

	@Override
	public void onSuccess() {
		// On download success the progress slot is hidden and the button row returns.
		super.setLeftButtonVisible(false);
		super.setButtonLayoutVisible(true);
	}

	@Override
	public void onError() {
		// On error the current item is rendered again, which restores the buttons from its JSON.
		showItem(dataIterator.getCurrentItem());
	}

	private Dialog createDialog(DialogType type) {
		// Any other type returns null; setupContent casts each result, so only the two handled
		// types are passed.
		Dialog dialog = null;
		switch (type) {
		case BLOCK_PROGRESS_DIALOG:
			dialog = (DialogFactory2.create(DialogType5.PROGRESS_DIALOG, this));
			break;
		case DELETE_CHOOSE_DIALOG:
			dialog = (((ConfirmDialog) DialogFactory2.create(DialogType5.YES_OR_NO_DIALOG, this)).setTitle(getString(R.string.dialog_title_delete)).setMessage(getString(R.string.dialog_detail_delete_wraning)));
			ConfirmDialog deleteDialog = (ConfirmDialog) dialog;
			// The positive answer goes to ApplyClickListener and the negative one to
			// ConfirmDismissClickListener, each given this dialog.
			deleteDialog.setPositiveListener(new ApplyClickListener(this,deleteDialog)).setNegativeListener(new ConfirmDismissClickListener(this,deleteDialog));
			break;
		default:
			break;
		}
		return dialog;
	}

	private void openThemeSetting() {
		Intent intent = new Intent(this, SettingThemeActivity.class);
		startActivity(intent);
	}

	/**
	 * Returns an ACTION_DELETE intent with a package: URI, or null after a toast when the package
	 * is a system app or is not installed; callers start the uninstall only for a non-null intent.
	 */
	private static Intent createUninstallIntent(Context context, String pkgName) {
		PackageManager manager = context.getPackageManager();
		try {
			ApplicationInfo applicationInfo = manager
					.getApplicationInfo(pkgName, 0);
			if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				ScreenLockHelper.showToast(context,
						R.string.uninstall_system_app_alert);
				return null;
			} else {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.DELETE");
				intent.setData(Uri.parse("package:" + pkgName));
				return intent;
			}
		} catch (PackageManager.NameNotFoundException e) {
			ScreenLockHelper.showToast(context, R.string.uninstall_app_not_exist_alert);
		}
		return null;
	}
}
