/*
 * Main settings tab of the lock screen: it builds the rows of setting entries, binds one listener
 * object to each row or checkbox, and keeps checkbox and row states in step with the stored
 * preferences. onCreate reads the launcher flag from the intent, loads the layout, fetches the
 * AppSettings singleton, and then calls initViews (find views, set the initial state) before
 * bindListeners (attach handlers). onResume re-reads the theme config, password policy and lock
 * preferences, refreshes the badges, and starts LockScreenService when it is not running. Results
 * from other screens come back by request code in onActivityResult, and static accessors expose
 * private fields to the external listener classes.
 */
package com.qihoo360.launcher.screenlock.center.settings;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.LockScreenService;
import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;
import com.qihoo360.launcher.screenlock.center.view.SafeUseForExtendTabActivity;

import java.util.List;

import org.w3c.dom.Element;

import unnamed.SettingAboutClickListener2;
import unnamed.AppSettings;
import unnamed.DialogFactory;
import unnamed.DebugLog;
import unnamed.LockPreferences;
import unnamed.OpenAdvancedListener;
import unnamed.OpenFloatViewSettingListener;
import unnamed.OpenFlyWallpaperListener;
import unnamed.OpenMainCenterListener;
import unnamed.OpenPersonalizedListener;
import unnamed.PageType;
import unnamed.PasswordChecker;
import unnamed.ScreenLockHelper;
import unnamed.ScreenLockPasswordUtils;
import unnamed.SettingCheckListener;
import unnamed.SettingCloseListener;
import unnamed.SettingFeedbackClickListener;
import unnamed.SettingHomeKeyClickListener;
import unnamed.SettingLauncherClickListener;
import unnamed.SettingLockCheckListener;
import unnamed.SettingLockClickListener;
import unnamed.SettingRemoveLockClickListener;
import unnamed.SettingSecureCheckListener;
import unnamed.SettingSecureClickListener;
import unnamed.SystemInfoMonitor;
import unnamed.ThemeInstallThread;
import unnamed.UpdateManager;
import unnamed.ThemeConfigManager;
import android.app.admin.DeviceAdminReceiver;

public class SettingActivity extends SafeUseForExtendTabActivity {

    private CheckBox lockOpenCheckBox;
    private PasswordChecker settingsHelper;

    private RelativeLayout lockHomeKey;
    private RelativeLayout doubleLockLayout;

    private RelativeLayout floatViewSetting;
    private RelativeLayout wallpaperSetting;
    private RelativeLayout changeThemeSetting;
    private RelativeLayout personalizedSetting;
    private RelativeLayout advancedSettings;
    private RelativeLayout secureSettings;
    private RelativeLayout feedback;
    private RelativeLayout aboutLockscreen;
    private RelativeLayout downloadLauncher;
    /**
     * Whether the current theme allows a custom wallpaper; it is recomputed in onResume and read
     * by listeners through isCustomizeWallpaper.
     */
    private boolean customizeWallpaper = true;
    /**
     * Set from the EXTRA_SETTINGS_FROM_LAUNCHER boolean extra; when true, initViews makes the
     * change-theme row and its divider visible.
     */
    private boolean fromLauncher = false;

    private AppSettings settings;
    private ApplicationBar actionBar;

    private CheckBox lockPasswordCheckBox;
    private CheckBox lockPatternShowCheckBox;

    private RelativeLayout choosePassword;

    private LinearLayout passwordLine;

    private RelativeLayout patternShow;
    
    /**
     * Shared with the listener classes through setPasswordPending and isPasswordPending; only
     * those accessors touch it in this class.
     */
    private boolean passwordPending=false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews, which uses it to decide whether the theme row is visible.
        fromLauncher = getIntent().getBooleanExtra("EXTRA_SETTINGS_FROM_LAUNCHER", false);
        setContentView(R.layout.setting_layout);

        // settings must be assigned before initViews and bindListeners run, because the rest of
        // the activity and its listeners read it.
        settings = AppSettings.getInstance();
        initViews();
        bindListeners();
        DebugLog.debug("Setting", "onCreate");
        
        // Launcher settings are migrated only when needsLauncherMigration reports that it is
        // needed, after the views are set up.
        if (ScreenLockHelper.needsLauncherMigration(this)) {
            ScreenLockHelper.migrateLauncherSettings(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The whole resume refresh is skipped when DialogFactory.isAllowed returns false.
        if (DialogFactory.isAllowed(this)) {
            Element root = ThemeConfigManager.getInstance(getApplicationContext()).getThemeConfig();
            // customizeWallpaper becomes false only when a theme config root exists and its
            // customize_wallpaper attribute is exactly "false"; a missing root or any other value
            // gives true.
            if (root != null) {
                String customizeData = root.getAttribute("customize_wallpaper");
                if ("false".equals(customizeData)) {
                    customizeWallpaper = false;
                } else {
                    customizeWallpaper = true;
                }
            } else {
                customizeWallpaper = true;
            }
            // The wallpaper row is enabled (arrow shown, normal title colors, item background)
            // only when customization is allowed and external storage is mounted; otherwise it
            // shows the detail text, a gray title and no background.
            if (customizeWallpaper && SystemInfoMonitor.isSdCardMounted()) {
                findViewById(R.id.wallpaper_setting_detail).setVisibility(View.GONE);
                findViewById(R.id.wallpaper_setting_goto).setVisibility(View.VISIBLE);
                TextView textView = (TextView)findViewById(R.id.wallpaper_setting_textView);
                textView.setTextColor(getResources().getColorStateList(R.color.setting_item_title_color));
                wallpaperSetting.setBackgroundResource(R.drawable.setting_item_backround);
            } else {
                findViewById(R.id.wallpaper_setting_detail).setVisibility(View.VISIBLE);
                findViewById(R.id.wallpaper_setting_goto).setVisibility(View.GONE);
                TextView textView = (TextView)findViewById(R.id.wallpaper_setting_textView);
                textView.setTextColor(getResources().getColor(R.color.r_gray));
                wallpaperSetting.setBackgroundDrawable(null);
            }
            // Unlike in initViews, the listeners are bound by now, so setChecked here reaches
            // SettingSecureCheckListener whenever the stored value differs from the box.
            refreshLockOpenCheckBox();

            ensureLockServiceRunning();
            DebugLog.debug("Setting", "onResume");

            // Same policy check as in initViews, plus an else branch that hides the password line
            // and unchecks the box, which fires SettingLockCheckListener if the box was checked.
            if (ScreenLockPasswordUtils.isPatternPolicyEnabled(this)){
                passwordLine.setVisibility(View.VISIBLE);
                lockPasswordCheckBox.setChecked(true);
                if(ScreenLockPasswordUtils.isPatternPolicy(getApplicationContext())){
                    patternShow.setVisibility(View.VISIBLE);
                }else{
                    patternShow.setVisibility(View.GONE);
                }
            }else{
                passwordLine.setVisibility(View.GONE);
                lockPasswordCheckBox.setChecked(false);
            }

            // The new-badge drawable is drawn to the right of each title while its preference is
            // on, and is cleared otherwise.
            if (LockPreferences.isAnyLockOn(this)) {
                TextView textView = (TextView)findViewById(R.id.advanced_settings_textView);
                textView.setCompoundDrawables(null, null, settings.getNewBadgeDrawable(), null);
            } else {
                TextView textView = (TextView)findViewById(R.id.advanced_settings_textView);
                textView.setCompoundDrawables(null, null, null, null);
            }

            if (LockPreferences.isSecureModeOn(this)) {
                TextView textView = (TextView)findViewById(R.id.secure_settings_textView);
                textView.setCompoundDrawables(null, null, settings.getNewBadgeDrawable(), null);
            } else {
                TextView textView = (TextView)findViewById(R.id.secure_settings_textView);
                textView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    @Override
    public void release() {
        super.release();
    }

    private void initViews() {
        actionBar = (ApplicationBar) findViewById(R.id.appliationbar_main);
        actionBar.configureMode(PageType.SETTING, getString(R.string.tab_setting));
        actionBar.setReturnListener(new SettingCloseListener(this));

        lockOpenCheckBox = (CheckBox) findViewById(R.id.lock_open_checkBox);
        lockHomeKey = (RelativeLayout) findViewById(R.id.lock_home_key);
        doubleLockLayout = (RelativeLayout) findViewById(R.id.double_lock_layout);

        settingsHelper = new PasswordChecker(getApplicationContext());

        floatViewSetting = (RelativeLayout) findViewById(R.id.float_view_setting);
        wallpaperSetting = (RelativeLayout) findViewById(R.id.wallpaper_setting);
        changeThemeSetting = (RelativeLayout) findViewById(R.id.changetheme_setting);
        personalizedSetting = (RelativeLayout) findViewById(R.id.personalized_setting);
        advancedSettings = (RelativeLayout) findViewById(R.id.advanced_settings);
        secureSettings = (RelativeLayout) findViewById(R.id.secure_settings);
        feedback = (RelativeLayout) findViewById(R.id.feedback);
        aboutLockscreen = (RelativeLayout) findViewById(R.id.about_lockscreen);
        downloadLauncher = (RelativeLayout) findViewById(R.id.download_launcher);
        
        if (fromLauncher) {
            changeThemeSetting.setVisibility(View.VISIBLE);
            View divider = findViewById(R.id.change_theme_divider);
            divider.setVisibility(View.VISIBLE);
        }

        lockPasswordCheckBox = (CheckBox)findViewById(R.id.lock_password_checkBox);
        lockPatternShowCheckBox = (CheckBox)findViewById(R.id.lock_patternshow_checkBox);

        choosePassword = (RelativeLayout) findViewById(R.id.choosepassword);
        passwordLine = (LinearLayout) findViewById(R.id.password_line);
        patternShow = (RelativeLayout) findViewById(R.id.patternshow);

        // Initial state only: no listeners are attached yet, so these setChecked calls do not
        // trigger any handler.
        if (ScreenLockPasswordUtils.isPatternPolicyEnabled(this)){
            passwordLine.setVisibility(View.VISIBLE);
            lockPasswordCheckBox.setChecked(true);
            if(ScreenLockPasswordUtils.isPatternPolicy(getApplicationContext())){
                patternShow.setVisibility(View.VISIBLE);
            }else{
                patternShow.setVisibility(View.GONE);
            }
        }
        if (ScreenLockHelper.isPatternVisible(this)){
            lockPatternShowCheckBox.setChecked(true);
        }else{
            lockPatternShowCheckBox.setChecked(false);
        }

        // The download-launcher row and its divider are hidden or shown together, depending on
        // isLauncherUpdated.
        View divider = findViewById(R.id.download_launcher_divider);
        if (ScreenLockHelper.isLauncherUpdated(this)) {
            divider.setVisibility(View.GONE);
            downloadLauncher.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            downloadLauncher.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        // Each handler receives this activity and reaches its private state through the static
        // accessors at the end of the class.
        lockOpenCheckBox.setOnCheckedChangeListener(new SettingSecureCheckListener(this));
        lockHomeKey.setOnClickListener(new SettingHomeKeyClickListener(this));
        doubleLockLayout.setOnClickListener(new SettingRemoveLockClickListener(this));

        floatViewSetting.setOnClickListener(new OpenFloatViewSettingListener(this));
        wallpaperSetting.setOnClickListener(new OpenFlyWallpaperListener(this));
        changeThemeSetting.setOnClickListener(new OpenMainCenterListener(this));
        personalizedSetting.setOnClickListener(new OpenPersonalizedListener(this));
        advancedSettings.setOnClickListener(new OpenAdvancedListener(this));
        secureSettings.setOnClickListener(new SettingSecureClickListener(this));

        lockPasswordCheckBox.setOnCheckedChangeListener(new SettingLockCheckListener(this));
        lockPatternShowCheckBox.setOnCheckedChangeListener(new SettingCheckListener(this));

        choosePassword.setOnClickListener(new SettingLockClickListener(this));

        feedback.setOnClickListener(new SettingFeedbackClickListener(this));
        aboutLockscreen.setOnClickListener(new SettingAboutClickListener2(this));
        downloadLauncher.setOnClickListener(new SettingLauncherClickListener(this));
    }

    private void ensureLockServiceRunning() {
        // The service counts as running only when the fully qualified name given here equals
        // LockScreenService's class name exactly.
        if (!SettingActivity.isServiceRunning(getApplicationContext(),"com.qihoo360.launcher.screenlock.LockScreenService")){
            Intent intent = new Intent(this, LockScreenService.class);
            startService(intent);
        }
    }

    /**
     * Asks ActivityManager.getRunningServices for up to Integer.MAX_VALUE entries and returns true
     * at the first one whose component class name equals className exactly; an empty list gives
     * false.
     */
    public static boolean isServiceRunning(Context mContext, String className){
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size()>0)){
            return false;
        }

        for (int i= 0;i<serviceList.size();i++){
            if (serviceList.get(i).service.getClassName().equals(className) == true){
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    private void refreshLockOpenCheckBox() {
        if (settings.isScreenlockEnabled()) {
            lockOpenCheckBox.setChecked(true);
        } else {
            lockOpenCheckBox.setChecked(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 200, 212 and 300 are handled, and any other code does nothing beyond
        // the super call.
        switch (requestCode) {
            case 200: {
                // Code 200 with RESULT_OK turns password protection off (policy disabled, policy
                // value 0) and hides the password line; if pass-lock mode was on, it is cleared
                // and a ThemeInstallThread is started.
                if (resultCode == RESULT_OK) {
                    ScreenLockPasswordUtils.setPatternPolicyEnabled(this, false);
                    ScreenLockPasswordUtils.setPatternPolicy(this, 0);
                    // INVISIBLE keeps the line's space in the layout, whereas onResume uses GONE
                    // for the same view.
                    passwordLine.setVisibility(View.INVISIBLE);
                    // Checked after setPatternPolicy(this, 0), so patternShow follows whatever
                    // isPatternPolicy reports now.
                    if (ScreenLockPasswordUtils.isPatternPolicy(getApplicationContext())) {
                        patternShow.setVisibility(View.VISIBLE);
                    } else {
                        patternShow.setVisibility(View.GONE);
                    }
                    if (AppSettings.getInstance().isPassLockMode()) {
                        AppSettings.getInstance().setPassLockMode(false);
                        new ThemeInstallThread(this).start();
                    }
                }
                break;
            }

            case 212: {
                // Code 212 ignores resultCode and re-reads the stored policy; when the policy is
                // enabled and the lock mode is 1 or 2, it also turns on pass-lock mode and the
                // screen lock and checks lockOpenCheckBox, which calls that box's listener if it
                // was unchecked.
                boolean isPasswordEnable = ScreenLockPasswordUtils.isPatternPolicyEnabled(this);
                if (isPasswordEnable) {
                    passwordLine.setVisibility(View.VISIBLE);
                    if (ScreenLockPasswordUtils.isPatternPolicy(getApplicationContext())) {
                        patternShow.setVisibility(View.VISIBLE);
                    } else {
                        patternShow.setVisibility(View.GONE);
                    }
                    int switchMode = AppSettings.getInstance().getLockMode();
                    if (switchMode == 1
                            || switchMode == 2) {
                        settings.setPassLockMode(true);
                        settings.setScreenlockEnabled(true);
                        lockOpenCheckBox.setChecked(true);
                    }
                }
                break;
            }

            case 300: {
                // Code 300 with RESULT_OK does the same reset as 200, but it also disables
                // pass-lock mode and the screen lock and cancels any random switch through
                // clearCache.
                if (resultCode == RESULT_OK) {
                    ScreenLockPasswordUtils.setPatternPolicyEnabled(this, false);
                    ScreenLockPasswordUtils.setPatternPolicy(this, 0);
                    passwordLine.setVisibility(View.INVISIBLE);
                    if (ScreenLockPasswordUtils.isPatternPolicy(getApplicationContext())) {
                        patternShow.setVisibility(View.VISIBLE);
                    } else {
                        patternShow.setVisibility(View.GONE);
                    }

                    settings.setPassLockMode(false);
                    settings.setScreenlockEnabled(false);

                    clearCache();
                }
                break;
            }
        }
    }

    @Override
    public void finish() {
        // The helper is dropped and the UpdateManager instance released before the activity
        // finishes.
        settingsHelper = null;
        UpdateManager.releaseInstance();
        super.finish();
    }

    private void clearCache() {
        int randomMode = ScreenLockHelper.getRandomSwitchMode(this);
        // Only a random switch mode above zero leads to a cancel; zero or a negative value leaves
        // everything as it is.
        if (randomMode > 0) {
            ScreenLockHelper.cancelRandomSwitch(getApplicationContext());
        }
    }

    public static AppSettings getSettings(SettingActivity settingActivity){
        return settingActivity.settings;
    }
    /**
     * Stores the flag and returns the same value.
     */
    public static boolean setPasswordPending(SettingActivity settingActivity,boolean pending){
         settingActivity.passwordPending=pending;
         return pending;
    }
    public static boolean isPasswordPending(SettingActivity settingActivity){
        return settingActivity.passwordPending;
   }
    public static CheckBox getLockOpenCheckBox(SettingActivity settingActivity){
        return settingActivity.lockOpenCheckBox;
    }
    public static void runClearCache(SettingActivity settingActivity){
        settingActivity.clearCache();
    }
    public static PasswordChecker getSettingsHelper(SettingActivity settingActivity){
        return settingActivity.settingsHelper;
    }
    public static boolean isCustomizeWallpaper(SettingActivity settingActivity){
        return settingActivity.customizeWallpaper;
    }

    /**
     * Nested DeviceAdminReceiver subclass that adds no callbacks of its own.
     */
    public static class AdminReceiver extends DeviceAdminReceiver{

    }
}
