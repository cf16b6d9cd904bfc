/*
 * A two-step screen for setting a password or PIN with its own on-screen keyboard. The first entry
 * is checked for length and characters. The second must match it, after which the password is
 * saved and a success dialog is shown. The intent supplies the quality, the length bounds and
 * whether to confirm existing credentials first. The quality is raised to the stored pattern
 * policy when that is higher. uiStage drives the header text and is saved, together with the first
 * entry, across recreation. pendingSave marks a saved password. If it is still set when the
 * activity pauses, the save is reverted or flagged according to the lock mode. The static helpers
 * at the end expose this state to other classes.
 */
package com.qihoo360.launcher.screenlock.policy;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import unnamed.AppSettings;
import unnamed.KeyboardHelper;
import unnamed.LockUtils;
import unnamed.PageType;
import unnamed.PasswordReturnListener;
import unnamed.PasswordSuccessCancelListener;
import unnamed.PasswordSuccessOkListener;
import unnamed.ScreenLockHelper;
import unnamed.ScreenLockPasswordUtils;
import unnamed.StageResetRunnable;
import unnamed.UiStage;

/**
 * 设置密码界面
 */
public class ChooseLockPassword extends Activity implements TextWatcher,
		TextView.OnEditorActionListener {
	/**
	 * Set only after the first entry passes validation, and compared with the second entry in the
	 * NeedToConfirm stage.
	 */
	private String firstPin; // 第一次设定密码值
	private KeyboardView keyboard;
	private TextView passwordEntry;
	private int passwordType = DevicePolicyManager.PASSWORD_QUALITY_NUMERIC;
	private UiStage uiStage = UiStage.Introduction;
	private TextView headerText;
	private ApplicationBar appBar;
	/**
	 * Static, so all instances share it. It posts the delayed header resets from showMessage.
	 */
	private static Handler uiHandler = new Handler();
	private LockUtils lockUtils;
	private boolean confirmCredentials;
	private String applyingScreenlock;
	/**
	 * Set right after the password is saved, and consumed by onPause.
	 */
	private boolean pendingSave = false;
	/**
	 * Created once. The null check keeps repeated matching submits from opening more dialogs.
	 */
	private DialogInterface confirmDialog;
	private int minLength = 4;
	private int maxLength = 10;
	private boolean isAlphaType;
	private KeyboardHelper keyboardHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		passwordType = intent.getIntExtra("lockscreen.password_type",
				passwordType);
		minLength = intent.getIntExtra("lockscreen.password_min", minLength);
		maxLength = intent.getIntExtra("lockscreen.password_max", maxLength);
		applyingScreenlock = intent.getStringExtra("EXTRA_APPLYING_SCREENLOCK");
		confirmCredentials = intent.getBooleanExtra("confirm_credentials", true);

		int pattern = ScreenLockPasswordUtils
				.getPatternPolicy(ChooseLockPassword.this);
		// The quality is only ever raised here, never lowered.
		if (passwordType < pattern) {
			passwordType = pattern;
		}
		// Must come after the quality is settled, because setupViews derives isAlphaType from
		// passwordType.
		setupViews();
		lockUtils = new LockUtils(this);

		// On recreation the stage comes from onRestoreInstanceState, and confirmation is not
		// requested again.
		if (savedInstanceState == null) {
			updateStage(UiStage.Introduction);
			if (confirmCredentials){
				// Request code 58 is matched in onActivityResult.
				lockUtils.confirmCredentials(
						58, null, null);
			}
		}

		appBar = (ApplicationBar) findViewById(R.id.appliationbar_main);
		appBar.configureMode(PageType.SETTING,
				getString(R.string.p_lock));
		appBar.setReturnListener(new PasswordReturnListener(this));
	}

	private void setupViews() {
		// Also called from onConfigurationChanged, so every view field is replaced with freshly
		// inflated views.
		setContentView(R.layout.choose_lock_password);

		// Disable IME on our window since we provide our own keyboard
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		keyboard = (PasswordKeyboardView) findViewById(R.id.keyboard);
		passwordEntry = (TextView) findViewById(R.id.password_entry);
		passwordEntry.setOnEditorActionListener(this);
		passwordEntry.addTextChangedListener(this);

		// Alphabetic and alphanumeric use the password wording; other qualities use the PIN
		// wording.
		isAlphaType = DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC == passwordType
				|| DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC == passwordType;

		keyboardHelper = new KeyboardHelper(this, keyboard, passwordEntry);
		keyboardHelper.setupKeyboard();
		headerText = (TextView) findViewById(R.id.headerText);
		keyboard.requestFocus();
		
		if (AppSettings.getInstance().isVibratorEnabled()) {
			keyboardHelper.enableVibration(R.array.config_virtualKeyVibePattern);
		} else {
			keyboardHelper.disableVibration();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the header for the current stage each time the screen returns.
		updateStage(uiStage);
		keyboard.requestFocus();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (pendingSave) {
			// Cleared first so the handling below runs only once per save.
			pendingSave = false;
			int mode = AppSettings.getInstance().getLockMode();
			// Mode 2 clears the stored password and sets policy 2. Mode 0 clears it, saves policy
			// 0 and turns the policy off. Mode 1 only turns on pass lock mode. Any other mode does
			// nothing beyond clearing the flag.
			if (2 == mode) {
				ScreenLockHelper.commitString(this,
						"key_screenlock_password", null);
				ScreenLockPasswordUtils.setPatternPolicy(this,
						2);
				Toast.makeText(ChooseLockPassword.this,
						R.string.password_theme_failed_message,
						Toast.LENGTH_SHORT).show();
			} else if (0 == mode) {
				ScreenLockHelper.commitString(ChooseLockPassword.this,
						"key_screenlock_password", null);

				ScreenLockPasswordUtils.savePatternPolicy(this,
						0);
				ScreenLockPasswordUtils.setPatternPolicyEnabled(this, false);
				Toast.makeText(this,
						R.string.password_theme_failed_message,
						Toast.LENGTH_SHORT).show();
			} else if (1 == mode) {
				AppSettings.getInstance().setPassLockMode(true);
				Toast.makeText(this, R.string.set_security_failed_message,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("ui_stage", uiStage.name());
		outState.putString("first_pin", firstPin);
	}

	// call back when system finishes restoring its view hierarchy.
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String state = savedInstanceState.getString("ui_stage");
		firstPin = savedInstanceState.getString("first_pin");
		// With no saved stage, the current uiStage is kept.
		if (state != null) {
			uiStage = UiStage.valueOf(state);
			updateStage(uiStage);
		}
	}

	// call back when an activity started from here returns its result.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 58:
			// A failed or cancelled credential check ends the screen with RESULT_FIRST_USER. Other
			// request codes are ignored.
			if (resultCode != RESULT_OK) {
				setResult(RESULT_FIRST_USER);
				finish();
			}
			return;
		}
	}

	public void updateStage(UiStage stage) {
		uiStage = stage;
		updateHeader();
	}

	/**
	 * Validates PIN and returns a message to display if PIN fails test.
	 * 
	 * @param password
	 *            The raw pin password the user typed in
	 * @return error message to show to user or null if password is OK
	 */
	private String validatePassword(String password) {
		String errorMsg = null;
		// Length is checked before characters, so a character error only appears for an input of
		// valid length.
		if (password.length() < minLength) {
			errorMsg = getString(isAlphaType ? R.string.lockpassword_password_too_short
					: R.string.lockpassword_pin_too_short, minLength);
		} else if (password.length() > maxLength) {
			errorMsg = getString(isAlphaType ? R.string.lockpassword_password_too_long
					: R.string.lockpassword_pin_too_long, maxLength);
		} else {
			boolean hasAlpha = false;
			boolean hasDigit = false;
			boolean hasSymbol = false;
			for (int i = 0; i < password.length(); i++) {
				char c = password.charAt(i);
				// allow printable ASCII characters other than space only
				if (c <= 32 || c > 127) {

					errorMsg = getString(R.string.lockpassword_illegal_character);
					// Stops at the first rejected character, so later characters are not examined.
					return errorMsg;
				} else if (c >= '0' && c <= '9') {
					hasDigit = true;
				} else if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
					hasAlpha = true;
				} else {
					hasSymbol = true;
				}
			}

			// Under NUMERIC any letter or symbol fails. Under ALPHANUMERIC, "ab1!" passes because
			// it has a letter and a digit, and symbols are allowed.
			if (DevicePolicyManager.PASSWORD_QUALITY_NUMERIC == passwordType
					&& (hasAlpha | hasSymbol)) {
				errorMsg = getString(R.string.lockpassword_pin_contains_non_digits);
			} else {
				boolean alphabetic = (DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC == passwordType);
				boolean alphanumeric = (DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC == passwordType);
				if ((alphabetic || alphanumeric) && !hasAlpha) {
					errorMsg = getString(R.string.lockpassword_password_requires_alpha);
				} else if (alphanumeric && !hasDigit) {
					errorMsg = getString(R.string.lockpassword_password_requires_digit);
				}
			}
		}

		return errorMsg;
	}

	private void submitPassword() {

		String password = passwordEntry.getText().toString();
		// Empty input is ignored without any message.
		if (TextUtils.isEmpty(password)) {
			return;
		}
		String errorMsg = null;
		// A valid first entry is stored, the stage moves to NeedToConfirm and the field is
		// cleared. An invalid one leaves errorMsg for display below.
		if (uiStage == UiStage.Introduction) {
			errorMsg = validatePassword(password);
			if (errorMsg == null) {
				firstPin = password;
				updateStage(UiStage.NeedToConfirm);
				passwordEntry.setText("");
			}
		} else if (uiStage == UiStage.NeedToConfirm) {
			if (firstPin.equals(password)) {
				Log.d("Launcher.ChooseLockPassword",
						"save screenlock password successfully");
				// Saved before the dialog appears, which is why pendingSave is set on the next
				// line.
				ScreenLockPasswordUtils.savePassword(this, password);
				
				pendingSave = true;
				if (confirmDialog == null) {
					try {
						confirmDialog = ScreenLockHelper
								.createDialogWithCancel(
										ChooseLockPassword.this,
										getString(R.string.lockpassword_password_success_title),
										getString(R.string.lockpassword_password_success_msg),
										getString(android.R.string.yes),
										new PasswordSuccessOkListener(ChooseLockPassword.this),
										new PasswordSuccessCancelListener(ChooseLockPassword.this));
					} catch (Exception e) {
						Log.d("Launcher.ChooseLockPassword",
								"in ChooseLockPassword show Dialog  for confirm has Exception is"
										+ e);
						// Finishing here leaves pendingSave set, so onPause runs its branch for
						// this save.
						setResult(RESULT_CANCELED);
						finish();
					}
				}

			} else {
				updateStage(UiStage.ConfirmWrong);
				CharSequence tmp = passwordEntry.getText();
				if (tmp != null) {
					// Selecting all of the mismatched text lets the next keystroke replace it.
					Selection.setSelection((Spannable) tmp, 0, tmp.length());
				}
			}
		}
		// Only the Introduction stage sets errorMsg, so messages are shown only for first entries.
		if (errorMsg != null) {
			showMessage(errorMsg, uiStage);
		}
	}

	private void returnResult() {
		Intent intent = new Intent();
		// Echoes the value received in the intent back to the caller.
		intent.putExtra("EXTRA_APPLYING_SCREENLOCK", applyingScreenlock);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void showMessage(String message, UiStage state) {
		headerText.setText(message);
		// Each call posts its own StageResetRunnable to run after 3 seconds. Earlier posts are not
		// removed.
		uiHandler.postDelayed(new StageResetRunnable(this, state),
				3000L);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The activity is not recreated here, so views are rebuilt by hand. The typed text is
		// lost, but uiStage and firstPin are kept.
		setupViews();
		appBar = (ApplicationBar) findViewById(R.id.appliationbar_main);
		appBar.configureMode(PageType.SETTING,
				getString(R.string.p_lock));
		appBar.setReturnListener(new PasswordReturnListener(this));
		updateStage(uiStage);
		keyboard.requestFocus();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		// Only IME_NULL submits, and other actions are not consumed.
		if (actionId == EditorInfo.IME_NULL) {
			submitPassword();
			result = true;
		}
		return result;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Typing after a mismatch goes back to NeedToConfirm, so the header returns to the confirm
		// prompt.
		if (uiStage == UiStage.ConfirmWrong) {
			uiStage = UiStage.NeedToConfirm;
		}
		updateHeader();
	}

	/**
	 * Runs on every text change. With minLength 4, typing "12" in the Introduction stage shows the
	 * too-short message. A full-length entry shows either its validation error or the
	 * press-continue text. In any other stage, or with an empty field, the stage's own header is
	 * shown.
	 */
	private void updateHeader() {
		String rawPassword = passwordEntry.getText().toString();
		int length = rawPassword.length();
		if (uiStage == UiStage.Introduction && length > 0) {
			if (length < minLength) {
				String msg = getString(isAlphaType ? R.string.lockpassword_password_too_short
						: R.string.lockpassword_pin_too_short, minLength);
				headerText.setText(msg);
			} else {
				String error = validatePassword(rawPassword);
				if (error != null) {
					headerText.setText(error);
				} else {
					headerText.setText(R.string.lockpassword_press_continue);
				}
			}
		} else {
			headerText.setText(isAlphaType ? uiStage.alphaHeader
					: uiStage.pinHeader);
		}
	}
	
	/**
	 * Returns the value it was given.
	 */
	public static boolean setPendingSave(ChooseLockPassword activity,
			boolean pendingSave) {
		activity.pendingSave = pendingSave;
		return pendingSave;
	}

	public static String getFirstPin(ChooseLockPassword activity) {
		return activity.firstPin;
	}

	public static void finishWithResult(ChooseLockPassword activity) {
		activity.returnResult();
	}

}
