/*
 * Collects user feedback through a problem field and a contact field, the latter prefilled from
 * the stored contact, with submit and cancel buttons whose handlers are separate listener classes.
 * onCreate picks the layout, initViews then finds the views and prepares a progress dialog, and
 * bindListeners attaches the handlers to the two buttons. The static accessors hand the edit
 * fields, the dialog, the commit button and a content string to code outside this class.
 */
package com.qihoo360.launcher.screenlock.center.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import unnamed.CancelFeedbackListener;
import unnamed.DebugLog;
import unnamed.FinishFeedbackListener;
import unnamed.PageType;
import unnamed.ScreenLockHelper;
import unnamed.SubmitFeedbackListener;

public class SettingFeedbackActivity extends Activity {

	private ProgressDialog progressDialog;

	private ApplicationBar actionBar;

	private EditText contactEdit;
	private EditText problemEdit;
	private Button commitButton;
	private Button cancelButton;

	/**
	 * Starts as an empty string; only the static accessors read or replace it.
	 */
	private String content = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feedback_layout);
		String default_system = Build.DEVICE;
	    // On devices whose Build.DEVICE is exactly "m9", the content view is replaced by an
	    // alternate layout, so both layouts must define every id that initViews looks up.
	    if ("m9".equals(default_system)) {
	        setContentView(R.layout.setting_feedback_layout_m9);
	    }

		initViews();

		bindListeners();
		DebugLog.debug("SettingFeedback", "onCreate");
	}

	private void initViews() {

		actionBar = (ApplicationBar) findViewById(R.id.appliationbar_main);
		actionBar.configureMode(PageType.SETTING, getString(R.string.feedback));
		actionBar.setReturnListener(new FinishFeedbackListener(this));

		commitButton = (Button)findViewById(R.id.commit_button);
		cancelButton = (Button)findViewById(R.id.cancel);
		problemEdit = (EditText)findViewById(R.id.yourproblem_editView);
		contactEdit = (EditText)findViewById(R.id.contacts_EditView);

		// The contact field is prefilled only when a stored contact exists; otherwise it keeps the
		// text from the layout.
		String contact = ScreenLockHelper.getFeedbackContact(this);
		if (contact != null) {
			contactEdit.setText(contact);
		}
		// The dialog is created and given its message here, but this class never shows it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.committing));

	}
	private void bindListeners() {
		cancelButton.setOnClickListener(new CancelFeedbackListener(this));
		commitButton.setOnClickListener(new SubmitFeedbackListener(this));
	}

	/**
	 * Returns this package's versionName, read with no flags, or null when NameNotFoundException
	 * is thrown.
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

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.debug("SettingFeedback", "onResume");
	}	
    public static EditText getProblemEdit(SettingFeedbackActivity feedbackActivity){
        return feedbackActivity.problemEdit;
    }
    public static EditText getContactEdit(SettingFeedbackActivity feedbackActivity){
        return feedbackActivity.contactEdit;
    }
    public static ProgressDialog getProgressDialog(SettingFeedbackActivity feedbackActivity){
        return feedbackActivity.progressDialog;
    }
    public static Button getCommitButton(SettingFeedbackActivity feedbackActivity){
        return feedbackActivity.commitButton;
    }
    public static String getContent(SettingFeedbackActivity feedbackActivity){
        return feedbackActivity.content;
    }
    /**
     * Stores the text and returns the same value.
     */
    public static String setContent(SettingFeedbackActivity feedbackActivity,String content){
        feedbackActivity.content = content;
        return content;
    }
}
