/*
 * An activity for power-save options: the automatic screen-off time and the device-admin right
 * that the lock uses. onCreate looks up the views, gets the settings and the DevicePolicyManager
 * and attaches listeners, and the static accessors let other classes reach its views and admin
 * methods. A chosen timeout is kept in screenOffValue through setScreenOffValue. It is written by
 * requestDeviceAdmin when admin is already active, or by onActivityResult after the admin request
 * succeeds. removeDeviceAdmin resets the timeout to 0, drops the admin and, if the lock is on,
 * turns it off and on again.
 */
package com.qihoo360.launcher.screenlock.center.settings;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import unnamed.AlertDialogBuilder;
import unnamed.AppSettings;
import unnamed.PageType;
import unnamed.PowerSaveActionListener;
import unnamed.PowerSaveButtonTouchListener;
import unnamed.PowerSaveCloseListener;
import unnamed.PowerSaveDialogClickListener;
import unnamed.PowerSaveSecondTouchListener;
import unnamed.UninstallNoticeClickListener;

public class PowerSaveSetting extends Activity {
    /**
     * Pending timeout, -1 until setScreenOffValue is called; applied only through
     * requestDeviceAdmin or onActivityResult.
     */
    private int screenOffValue = -1;
    private AppSettings lockSettings;

    private RelativeLayout screenOffLayout;
    private TextView screenOffTitle;
    private TextView screenOffTime;
    private LinearLayout screenOffGoto;
    private RelativeLayout uninstallItem;
    private TextView uninstallTextView;
    private TextView uninstallTextHint;
    private LinearLayout uninstallGoto;
    private ApplicationBar actionBar;
    private DevicePolicyManager devicePolicyManager;

    /* 供监听器使用的访问方法 */
    public static int setScreenOffValue(PowerSaveSetting setting, int value) {
        setting.screenOffValue = value;
        return value;
    }

    public static void showScreenOffDialog(PowerSaveSetting setting) {
        setting.showScreenOffDialog();
    }

    public static RelativeLayout getScreenOffLayout(PowerSaveSetting setting) {
        return setting.screenOffLayout;
    }

    public static TextView getScreenOffTime(PowerSaveSetting setting) {
        return setting.screenOffTime;
    }

    public static TextView getScreenOffTitle(PowerSaveSetting setting) {
        return setting.screenOffTitle;
    }

    public static LinearLayout getScreenOffGoto(PowerSaveSetting setting) {
        return setting.screenOffGoto;
    }

    public static RelativeLayout getUninstallItem(PowerSaveSetting setting) {
        return setting.uninstallItem;
    }

    public static TextView getUninstallTextHint(PowerSaveSetting setting) {
        return setting.uninstallTextHint;
    }

    public static TextView getUninstallTextView(PowerSaveSetting setting) {
        return setting.uninstallTextView;
    }

    public static LinearLayout getUninstallGoto(PowerSaveSetting setting) {
        return setting.uninstallGoto;
    }

    public static void requestDeviceAdmin(PowerSaveSetting setting) {
        setting.requestDeviceAdmin();
    }

    public static void removeDeviceAdmin(PowerSaveSetting setting) {
        setting.removeDeviceAdmin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_save_setting);
        // 加载配置
        lockSettings = AppSettings.getInstance(getApplicationContext());

        actionBar = (ApplicationBar) findViewById(R.id.appliationbar_power_save_setting);
        actionBar.configureMode(PageType.SETTING,
                getString(R.string.power_save_setting));
        actionBar.setReturnListener(new PowerSaveCloseListener(this));

        /* 自动屏幕关闭Layout */
        screenOffLayout = (RelativeLayout) findViewById(R.id.screen_off_layout);
        screenOffTitle = (TextView) findViewById(R.id.screen_off_title);
        screenOffTime = (TextView) findViewById(R.id.screen_off_time);
        screenOffGoto = (LinearLayout) findViewById(R.id.screen_off_goto);
        /* 卸载Layout */
        uninstallItem = (RelativeLayout) findViewById(R.id.uninstall_item);
        uninstallTextView = (TextView) findViewById(R.id.uninstall_textview);
        uninstallTextHint = (TextView) findViewById(R.id.uninstall_text_hint);
        uninstallGoto = (LinearLayout) findViewById(R.id.uninstall_goto);
        // DevicePlocyManager 在lockSettings初始化之后
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Writes the stored auto turn-off index back through setScreenOffTimeout each time the
        // screen returns.
        setScreenOffTimeout(lockSettings.getAutoTurnOffIndex());
    }

    private void bindListeners() {
        // Each row gets both a click and a touch listener.
        screenOffLayout.setOnClickListener(new PowerSaveActionListener(this));
        screenOffLayout.setOnTouchListener(new PowerSaveButtonTouchListener(this));
        uninstallItem.setOnClickListener(new UninstallNoticeClickListener(this));
        uninstallItem.setOnTouchListener(new PowerSaveSecondTouchListener(this));
    }

    /**
     * 自动屏幕关闭下拉列表
     */
    private void showScreenOffDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.screen_off_time);
        // Item 0 is the system default entry; items from 1 on are formatted from timeoutOptions[i]
        // with the seconds format, so timeoutOptions[0] is never shown as a number.
        int[] optionMap = AppSettings.timeoutOptions;
        CharSequence[] screenOffOpStr = new CharSequence[optionMap.length];
        String secondStr = getString(R.string.time_second_format);
        String defaultTimeout = null;
        int timeValue;
        try {
            // The system timeout is in milliseconds and is divided by 1000, so 30000 becomes 30 in
            // the seconds format. If the setting is missing, timeValue becomes 0.
            defaultTimeout = String.format(secondStr, Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT) / 1000);
            timeValue = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            timeValue = 0;
        }
        // Both of these values get the never-screen-off label instead of a number of seconds.
        if (timeValue == -1 || timeValue == 1800000000) {
            defaultTimeout = getString(R.string.system_never_screenoff);
        }
        screenOffOpStr[0] = getString(R.string.screen_off_time_by_default)
                + "(" + defaultTimeout + ")";

        for (int i = 1; i < optionMap.length; i++) {
            screenOffOpStr[i] = String.format(secondStr, optionMap[i]);
        }
        // The stored index preselects an item, so it must be a valid position in screenOffOpStr.
        builder.setItems(screenOffOpStr, lockSettings.getAutoTurnOffIndex(),
                new PowerSaveDialogClickListener(this, null));
        builder.create().show();
    }

    private void requestDeviceAdmin() {
        // The admin component is the receiver nested in SettingActivity; removeDeviceAdmin removes
        // the same component.
        ComponentName componentName = new ComponentName(this,
                SettingActivity.AdminReceiver.class);
        boolean active = devicePolicyManager.isAdminActive(componentName);
        if (!active) {
            try {
                Intent i = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                i.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
                i.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.lock_policy_warning));
                // Request code 0 sends the answer to onActivityResult, which applies
                // screenOffValue on success.
                startActivityForResult(i, 0);
                Log.v("wake", "Try To Open Device Policy Manager to obtain lock screen privillage.");
            } catch (Exception e) {
                // A failed launch is only logged, and the pending timeout is then not applied.
                Log.v("wake", "Try To Open Device Policy Manager exception:" + e.toString());
            }
        } else {
            // 对用户显示的值与实际的值保持一致
            setScreenOffTimeout(screenOffValue);
        }
    }

    /**
     * 重置自动关屏时间并重新启动锁屏
     */
    private void removeDeviceAdmin() {
        try {
            // The timeout is reset before the admin is removed; any exception is logged and skips
            // the remaining steps.
            setScreenOffTimeout(0);
            Log.v("wake", "Try remove lock screen privillage.");
            devicePolicyManager.removeActiveAdmin(new ComponentName(this,
                    SettingActivity.AdminReceiver.class));
            
            // 关闭锁屏后立刻重新开启
            if (lockSettings.isScreenlockEnabled()) { 
                // Turning the lock off and then on restarts it and leaves the setting as it was.
                lockSettings
                        .setScreenlockEnabled(false);
                lockSettings
                        .setScreenlockEnabled(true);
            }
        } catch (Exception e) {
            Log.v("wake",
                    "deactiveManage Device Policy Manager exception:"
                            + e.toString());
        }
    }
    
    /**
     * All timeout writes in this activity go through here: the stored index from onResume, 0 from
     * removeDeviceAdmin, or the pending screenOffValue.
     */
    private void setScreenOffTimeout(int timeout) {
        lockSettings.setAutoTurnOffScreenTime(timeout);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is -1 in Android, so it matches resultCode < 0; a cancelled request (0)
        // changes nothing.
        if (requestCode == 0 && resultCode < 0) {// 允许锁屏
            setScreenOffTimeout(screenOffValue);
            if (lockSettings.isScreenlockEnabled()) { 
                // 立刻生效
                lockSettings.setScreenlockEnabled(false);
                lockSettings.setScreenlockEnabled(true);
            }
        }
    }
}
