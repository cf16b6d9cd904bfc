/*
 * A preference screen for choosing the lock type: pattern, PIN or password. It hands off to
 * ChooseLockPattern or ChooseLockPassword. On create it asks LockUtils to confirm existing
 * credentials under request code 100. A false return lets it go on at once; otherwise
 * onActivityResult builds the list on success and cancels on anything else. The confirmed flag
 * survives recreation through the saved state. If the launching intent names a lock type, the list
 * is skipped and setup starts directly. Every setup start finishes this activity and forwards the
 * child's result to its caller.
 */
package com.qihoo360.launcher.screenlock.policy;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import unnamed.ChooseLockHandler;
import unnamed.GenericDialogListener;
import unnamed.FinishOnClickListener;
import unnamed.LockUtils;
import unnamed.PageType;
import unnamed.ScreenLockHelper;
import unnamed.ScreenLockPasswordUtils;

public class ChooseLockGeneric extends PreferenceActivity {
	private LockUtils lockUtils;
	/**
	 * Checked by startPasswordSetup, which throws while it is false.
	 */
	private boolean passwordConfirmed = false;
	private PreferenceCategory securityCategory;
	private Preference patternPref;
	private Preference pinPref;

	private final Handler handler = new ChooseLockHandler(this);
	private ApplicationBar appBar;

	DialogInterface.OnClickListener clickListener = new GenericDialogListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_picker);

		lockUtils = new LockUtils(this);
		// The saved flag stops a recreated activity from asking for confirmation again.
		if (savedInstanceState != null) {
			passwordConfirmed = savedInstanceState
					.getBoolean("password_confirmed");
		}

		if (!passwordConfirmed) {
			LockUtils utils = new LockUtils(this);
			// A false return is taken as nothing to confirm, so the list is built right away. On
			// true, the activity waits for onActivityResult.
			if (!utils.confirmCredentials(100,
					null, null)) {
				passwordConfirmed = true; 
				if (initPreferences()) {
					return;
				}
			}
		} else {
			if (initPreferences()) {
				return;
			}
		}

		// Reached while waiting for confirmation or after the list is built, but not when setup
		// has already started and finished the activity.
		appBar = (ApplicationBar) findViewById(R.id.appliationbar_main);
		appBar.configureMode(PageType.SETTING,
				getString(R.string.lock_settings_title));
		appBar.setReturnListener(new FinishOnClickListener(this));
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		final String key = preference.getKey();
		boolean result = false;
		if ("unlock_set_pattern".equals(key)) {
			// Under isVariantTen, the pattern entry shows a dialog handled by clickListener
			// instead of starting pattern setup. The PIN entry does the same under
			// isVariantEleven.
			if (ScreenLockHelper.isVariantTen()) {
				ScreenLockHelper
						.createDialog(
								ChooseLockGeneric.this,
								getString(R.string.application_name),
								getString(R.string.lock_haschoose_password),
								getString(R.string.theme_ok), clickListener);
			} else {
				startPasswordSetup(DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
			}
			result = true;
		} else if ("unlock_set_pin".equals(key)) {
			if (ScreenLockHelper.isVariantEleven()) {
				ScreenLockHelper
						.createDialog(
								ChooseLockGeneric.this,
								getString(R.string.application_name),
								getString(R.string.lock_haschoose_pattern),
								getString(R.string.theme_ok), clickListener);
			} else {
				startPasswordSetup(DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
			}
			result = true;
		} else if ("unlock_set_password".equals(key)) {
			startPasswordSetup(DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC);
			result = true;
		}
		// True only for the three lock keys, and false for any other key.
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other request code or result closes the screen with RESULT_CANCELED.
		if (requestCode == 100
				&& resultCode == Activity.RESULT_OK) {
			passwordConfirmed = true;
			initPreferences();
		} else {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("password_confirmed", passwordConfirmed);
	}

	/**
	 * Returns true only when the intent carried a lock type and setup was started.
	 * startPasswordSetup always returns true or throws, so the else branch never falls through.
	 */
	private boolean initPreferences() {
		final Intent intent = getIntent();
		int keyguardStoreType = intent.getIntExtra("lockscreen.password_type",
				-1);
		// -1 means the intent named no type, so the picker list is shown.
		if (keyguardStoreType == -1) {
			getListView().setBackgroundColor(Color.WHITE);
			PreferenceScreen prefScreen = getPreferenceScreen();
			if (prefScreen != null) {
			    // Clearing first keeps a second call, such as the one from onActivityResult, from
			    // adding the entries twice.
			    prefScreen.removeAll();
			}
			addPreferencesFromResource(R.xml.security_settings_picker);

			securityCategory = (PreferenceCategory) getPreferenceManager()
					.findPreference("security_picker_category");
			patternPref = getPreferenceManager().findPreference(
					"unlock_set_pattern");
			pinPref = getPreferenceManager().findPreference("unlock_set_pin");
		} else {
			if (startPasswordSetup(keyguardStoreType)) {
				return true;
			} 
		}
		// Each variant removes one entry before adding the other, so exactly one of pattern or PIN
		// is listed. Without either variant, both are listed.
		if (ScreenLockHelper.isVariantEleven()) {
			securityCategory.removePreference(pinPref);
			securityCategory.addPreference(patternPref);
		} else if (ScreenLockHelper.isVariantTen()) {
			securityCategory.removePreference(patternPref);
			securityCategory.addPreference(pinPref);
		} else {
			securityCategory.addPreference(patternPref);
			securityCategory.addPreference(pinPref);
		}
		updateSummaries();
		return false;
	}

	/**
	 * The stored policy picks the summaries: 1 marks the PIN entry as changeable, 2 marks the
	 * pattern entry, 0 resets both. Any other value leaves the summaries as they are.
	 */
	public void updateSummaries() {
		int pattern = ScreenLockPasswordUtils.readPatternPolicy(this);
		switch (pattern) {
		case 1:
			pinPref.setSummary(R.string.unlock_change_lock_password_title);
			break;

		case 2:
			patternPref.setSummary(R.string.unlock_change_lock_pattern_title);
			break;

		case 0:
			patternPref.setSummary(R.string.unlock_set_unlock_pattern_summary);
			pinPref.setSummary(R.string.unlock_set_unlock_pin_summary);
			break;
		}
		
	}

	boolean startPasswordSetup(int passwordStoredType) {
		if (!passwordConfirmed) {
			throw new IllegalStateException(
					"Tried to update password without confirming first");
		}
		// 锁屏启动方案
		if (passwordStoredType < 0) {
			passwordStoredType = DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED;
		}

		// NUMERIC and every higher quality, such as ALPHABETIC, open the password screen with
		// lengths 4 to 10 and no second credential check.
		if (passwordStoredType >= DevicePolicyManager.PASSWORD_QUALITY_NUMERIC) { // 1、密码形式的设置（数字、字符）
			Intent intent = new Intent().setClass(this,
					ChooseLockPassword.class);
			
			intent.putExtra("lockscreen.password_type", passwordStoredType);
			intent.putExtra("lockscreen.password_min", 4);
			intent.putExtra("lockscreen.password_max", 10);
			intent.putExtra("confirm_credentials", false);
			// FORWARD_RESULT hands the child's result to this activity's caller, since this
			// activity finishes right after.
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intent);
		} else if (passwordStoredType == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING) { 
			// 2、图案形式的设置
			Intent intent = new Intent();
			intent.setClass(this, ChooseLockPattern.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			intent.putExtra("key_lock_method",
					"pattern");
			intent.putExtra("confirm_credentials", false);
			startActivity(intent);
		}

		// Reached for every accepted type, so the picker never stays open behind a setup screen.
		finish();
		return true;
	}

}
