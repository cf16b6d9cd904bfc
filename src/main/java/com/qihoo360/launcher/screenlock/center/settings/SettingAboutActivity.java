/*
 * Shows the About screen, with the app's version string and three tappable rows (help, license,
 * privacy) whose click and touch handlers are separate listener classes. onCreate finds each row's
 * container, title text and arrow layout and keeps them in fields, and the static getters expose
 * those fields to the listeners, which receive this activity. The version name is read from the
 * package manager, stored into AppSettings and displayed.
 */
package com.qihoo360.launcher.screenlock.center.settings;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import unnamed.AboutButtonTouchListener;
import unnamed.AboutCloseListener;
import unnamed.AboutHelpClickListener;
import unnamed.AboutLicenseClickListener;
import unnamed.AboutPrivacyClickListener;
import unnamed.AboutSecondTouchListener;
import unnamed.AboutThirdTouchListener;
import unnamed.AppSettings;
import unnamed.DebugLog;
import unnamed.PageType;

public class SettingAboutActivity extends Activity {

	private ApplicationBar actionBar;

	private RelativeLayout helpInfo;
	private TextView helpText;
	private LinearLayout helpLayout;
	
	private RelativeLayout grant;
	private TextView grantText;
	private LinearLayout grantLayout;
	
	private RelativeLayout protect;
	private TextView protectText;
	private LinearLayout protectLayout;
	private AppSettings settings;

	/**
	 * Static accessors for the row views used by the listener classes; each returns null if called
	 * before onCreate assigns it.
	 */
	public static RelativeLayout getHelpInfo(SettingAboutActivity activity) {
		return activity.helpInfo;
	}

	public static TextView getHelpText(SettingAboutActivity activity) {
		return activity.helpText;
	}

	public static LinearLayout getHelpLayout(SettingAboutActivity activity) {
		return activity.helpLayout;
	}

	public static RelativeLayout getGrant(SettingAboutActivity activity) {
		return activity.grant;
	}

	public static TextView getGrantText(SettingAboutActivity activity) {
		return activity.grantText;
	}

	public static LinearLayout getGrantLayout(SettingAboutActivity activity) {
		return activity.grantLayout;
	}

	public static RelativeLayout getProtect(SettingAboutActivity activity) {
		return activity.protect;
	}

	public static TextView getProtectText(SettingAboutActivity activity) {
		return activity.protectText;
	}

	public static LinearLayout getProtectLayout(SettingAboutActivity activity) {
		return activity.protectLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about_layout);

		actionBar = (ApplicationBar) findViewById(R.id.appliationbar_main);
		actionBar.configureMode(PageType.SETTING, getString(R.string.about));
		actionBar.setReturnListener(new AboutCloseListener(this));

		// The current version name is written into the shared AppSettings each time this screen is
		// created, even when getVersionName returns null.
		settings = AppSettings.getInstance(getApplicationContext());
		settings.setVersionName(getVersionName());
		
		DebugLog.debug("SettingAbout", "onCreate");

		helpInfo = (RelativeLayout)findViewById(R.id.help_info);
		helpText = (TextView)findViewById(R.id.help_textView);
		helpLayout = (LinearLayout)findViewById(R.id.goto_layout1);
		helpInfo.setOnClickListener(new AboutHelpClickListener(this));
		// Each row gets a click listener and a touch listener, and both are given this activity so
		// they can reach the row's views through the getters.
		helpInfo.setOnTouchListener(new AboutButtonTouchListener(this));
		
		grant = (RelativeLayout)findViewById(R.id.grant);
		grantText = (TextView)findViewById(R.id.granttext);
		grantLayout = (LinearLayout)findViewById(R.id.goto_layout2);
		grant.setOnClickListener(new AboutLicenseClickListener(this));
		grant.setOnTouchListener(new AboutSecondTouchListener(this));

		protect = (RelativeLayout)findViewById(R.id.protect);
		protectText = (TextView)findViewById(R.id.protecttext);
		protectLayout = (LinearLayout)findViewById(R.id.goto_layout3);
		protect.setOnClickListener(new AboutPrivacyClickListener(this));
		protect.setOnTouchListener(new AboutThirdTouchListener(this));
		
		TextView versionStringTextView = (TextView) findViewById(R.id.about_version_string);
        versionStringTextView.setText(getVersionName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.debug("SettingAbout", "onResume");
	}

	/**
	 * Looks up this package's own PackageInfo with no flags and returns its versionName; a
	 * NameNotFoundException is swallowed, and null is returned.
	 */
	public String getVersionName() {
		String pName = getComponentName().getPackageName();
		String version = null;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(pName, 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {

		}
		return version;
	}

}
