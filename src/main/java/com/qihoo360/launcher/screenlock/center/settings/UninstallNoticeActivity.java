/*
 * Shows the uninstall notice page and lets the user give up this app's device-admin rights before
 * removing the app. onCreate sets up the bar, stores the app's version name in AppSettings and
 * hands the uninstall button to UninstallClickListener. removeDeviceAdmin does the removal, and
 * onResume keeps the button enabled only while the admin receiver is active. The button and
 * appPrefs are shared between these methods, so onCreate must run first.
 */
package com.qihoo360.launcher.screenlock.center.settings;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import unnamed.AppSettings;
import unnamed.CloseClickListener;
import unnamed.DebugLog;
import unnamed.PageType;
import unnamed.UninstallClickListener;

/**
 * This page drops the device-admin rights held through SettingActivity.AdminReceiver. Android will
 * not uninstall a package while it is an active device admin.
 */
public class UninstallNoticeActivity extends Activity {

	private final static String TAG = "uninstallnoticeActivity";

	private ApplicationBar appBar;
	private AppSettings appPrefs;
	private TextView aboutContent;
	
	private Button uninstallButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_uninstall_page);

		appBar = (ApplicationBar) findViewById(R.id.appliationbar_main);
		appBar.configureMode(PageType.SETTING, getString(R.string.uninstall_title));
        appBar.setReturnListener(new CloseClickListener(this));
        

		appPrefs = AppSettings.getInstance(getApplicationContext());

		aboutContent = (TextView) findViewById(R.id.about_content);
		// The version name can be null when the package lookup fails, and that null is stored as
		// is.
		appPrefs.setVersionName(getVersionName());
		aboutContent.setText(getString(R.string.lock_about_content4));
				
		uninstallButton = (Button) findViewById(R.id.button1);
		
		uninstallButton.setOnClickListener(new UninstallClickListener(this));

		DebugLog.debug(TAG, "onCreate");
	}

	public void removeDeviceAdmin() {
		ComponentName deviceAdmin = new ComponentName(UninstallNoticeActivity.this, SettingActivity.AdminReceiver.class);

		DevicePolicyManager dpm = (DevicePolicyManager) (this.getSystemService(Context.DEVICE_POLICY_SERVICE));
		if (dpm.isAdminActive(deviceAdmin)) {
			try {
				// A failure here is only printed; the toast below and the button disabling still
				// happen.
				dpm.removeActiveAdmin(deviceAdmin);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(UninstallNoticeActivity.this, getString(R.string.removead), Toast.LENGTH_SHORT).show();
			// Only when the lock screen is on, its flag is set off and then back on, which leaves
			// it enabled after both setters have run.
			if (appPrefs.isScreenlockEnabled()) {
				appPrefs.setScreenlockEnabled(false);
				appPrefs.setScreenlockEnabled(true);
			}
			// Disabled after removal; onResume enables it again if the receiver is active when the
			// page returns.
			uninstallButton.setEnabled(false);
		} else {
			Toast.makeText(UninstallNoticeActivity.this, getString(R.string.nosave), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		ComponentName deviceAdmin = new ComponentName(this, SettingActivity.AdminReceiver.class);

		DevicePolicyManager dpm = (DevicePolicyManager) (this.getSystemService(Context.DEVICE_POLICY_SERVICE));
		// Checked on every resume, so the button matches the admin state even if that state
		// changed while the page was hidden.
		if (dpm.isAdminActive(deviceAdmin)) {
			uninstallButton.setEnabled(true);
		} else {
			uninstallButton.setEnabled(false);
		}
		DebugLog.debug(TAG, "onResume");
	}

	/**
	 * Returns null rather than throwing when the package cannot be found.
	 */
	public String getVersionName() {
		String versionName = null;
		try {
			String pkName = this.getComponentName().getPackageName();
			versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return versionName;
	}
}
