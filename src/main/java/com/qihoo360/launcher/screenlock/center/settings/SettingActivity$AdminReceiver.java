package com.qihoo360.launcher.screenlock.center.settings;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin receiver with no overrides. Every callback keeps the DeviceAdminReceiver default
 * behaviour.
 */
public class SettingActivity$AdminReceiver extends DeviceAdminReceiver{
    
}
