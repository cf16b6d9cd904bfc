/*
 * Lab settings screen with two switches: hardware acceleration, shown only when CompatUtils
 * reports support, and incoming call mode. onCreate finds the views, and initSettings loads their
 * state from AppSettings and then attaches the listeners, which reach this activity through the
 * two static getters.
 */
package com.qihoo360.launcher.screenlock.center.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import unnamed.AppSettings;
import unnamed.CompatUtils;
import unnamed.HardwareAccelListener;
import unnamed.IncomingCallListener;
import unnamed.LabSettingCloseListener;
import unnamed.PageType;

public class LabSetting extends Activity {

	private AppSettings appSettings;	
	
	// 创建该Activity
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lab_setting_layout);
		appBar = (ApplicationBar) this.findViewById(R.id.appliationbar_lab_setting);
		appBar.configureMode(PageType.SETTING, this
				.getString(R.string.lab_setting_main));
		appBar.setReturnListener(new LabSettingCloseListener(this));
		
		hardwareAccelLayout = (RelativeLayout)this.findViewById(R.id.hardware_accel_setting);
		hardwareAccelBox = (CheckBox)this.findViewById(R.id.hardware_accel_checkBox);
		incomingCallBox = (CheckBox)this.findViewById(R.id.in_coming_call_checkBox);
		initSettings(); //加载设置
	}

	private void initSettings(){
		appSettings = AppSettings.getInstance();
		// When unsupported, the row is hidden, but the checkbox still gets its listener below.
		if(CompatUtils.isHardwareAccelSupported()){
			hardwareAccelLayout.setVisibility(View.VISIBLE);
			hardwareAccelBox.setChecked(appSettings.isHardwareAccel());
		}else{
			hardwareAccelLayout.setVisibility(View.GONE);
		}
		incomingCallBox.setChecked(AppSettings.isCallInMode(LabSetting.this));
		// Listeners are attached after setChecked, so loading the saved values does not trigger
		// them.
		hardwareAccelBox.setOnCheckedChangeListener(new HardwareAccelListener(this));
		incomingCallBox.setOnCheckedChangeListener(new IncomingCallListener(this));
		
	}
	 
	private ApplicationBar appBar;

	private RelativeLayout hardwareAccelLayout;
	private CheckBox hardwareAccelBox;
	private CheckBox incomingCallBox;
	/**
	 * Returns null until initSettings has run in onCreate.
	 */
	public static AppSettings getAppSettings(LabSetting labSetting) {
		return labSetting.appSettings;
	}
	
	public static CheckBox getIncomingCallBox(LabSetting labSetting) {
		return labSetting.incomingCallBox;
	}
}
