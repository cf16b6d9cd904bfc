/*
 * Shows the secure-mode settings screen, where a checkbox mirrors AppSettings.isSecureMode() and a
 * home-key row is shown or hidden depending on whether the default home activity is
 * LockScreenActivity. onCreate looks up every view and then calls initViews, which fetches the
 * shared AppSettings singleton and wires the checkbox and row listeners; onResume relies on that
 * field being set. Each resume re-reads the default launcher and the secure-mode flag, so changes
 * made on other screens show up on return.
 */
package com.qihoo360.launcher.screenlock.center.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;
import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;
import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.util.List;

import unnamed.AppSettings;
import unnamed.PageType;
import unnamed.SecureModeCheckListener;
import unnamed.SecureSettingCloseListener;
import unnamed.SecureSettingHomeKeyListener;
import unnamed.StringUtils;

public class SecureSetting extends Activity {

    private CheckBox secureModeCheckBox;
    private ApplicationBar actionBar;
    private AppSettings settings;
    private RelativeLayout homeKeyLayout;
    private TextView lockedText;
    private TextView unlockedText;
    private TextView unlockedSumText;
    boolean initialized = false;

    /**
     * Static accessor that lets outside listener classes, which receive this activity, read its
     * settings; it returns null until initViews has run.
     */
    public static AppSettings getSettings(SecureSetting setting) {
        return setting.settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secure_setting_layout);

        String default_system = Build.PRODUCT;
        actionBar = (ApplicationBar) findViewById(R.id.appliationbar_lab_setting);
        actionBar.configureMode(PageType.SETTING, getString(R.string.secure_setting_main));
        actionBar.setReturnListener(new SecureSettingCloseListener(this));

        secureModeCheckBox = (CheckBox) findViewById(R.id.secure_mode_checkBox); 
        homeKeyLayout = (RelativeLayout) findViewById(R.id.goto_homekeysetting);
        lockedText = (TextView) findViewById(R.id.homekey_locked_textview);
        unlockedText = (TextView) findViewById(R.id.homekey_unlocked_textview);
        unlockedSumText = (TextView) findViewById(R.id.homekey_unlocked_sum_textview);
        // Must run after the views above are found, because initViews attaches listeners to them.
        initViews();
    }

    private void initViews() {
        settings = AppSettings.getInstance();
        // The listener is attached before setChecked, so the initial setChecked call also reaches
        // SecureModeCheckListener when the stored value differs from the checkbox's current state.
        secureModeCheckBox.setOnCheckedChangeListener(new SecureModeCheckListener(this));

        secureModeCheckBox.setChecked(settings.isSecureMode());
        homeKeyLayout.setOnClickListener(new SecureSettingHomeKeyListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        PackageManager packageManager = getPackageManager();
        
        String mHomePackageName = AppSettings.getInstance(RRLSApplication.getAppContext()).getHomePkg();
        Intent filter = new Intent(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> mLaunchers = packageManager.queryIntentActivities(filter,
                PackageManager.MATCH_DEFAULT_ONLY);
        int size = mLaunchers.size();
        if (StringUtils.isNotEmpty(mHomePackageName)) {
            for (int i = 0; i < size; i++) {
                ResolveInfo rInfo = mLaunchers.get(i);
                if (rInfo.activityInfo.packageName.equals(mHomePackageName)) {
                    break;
                }
            }
        }
        
        // locked is true only when findDefaultLauncher returns an activity whose class name equals
        // LockScreenActivity's; a null result counts as unlocked.
        boolean locked = false;
        ActivityInfo ai = LockHomeKeyActivity.findDefaultLauncher(getPackageManager(), false);
        if (ai != null) {
            locked = ai.name.equals(LockScreenActivity.class.getName());
        } else {
            locked = false;
        }

        // Locked hides the row that leads to home-key setup and shows the locked notice; unlocked
        // does the reverse.
        if (locked) {
            homeKeyLayout.setVisibility(View.GONE);
            lockedText.setVisibility(View.VISIBLE);
        } else {
            homeKeyLayout.setVisibility(View.VISIBLE);
            lockedText.setVisibility(View.GONE);

            // The unlocked summary text is replaced only on devices matched by isXiaomi; on other
            // devices it keeps the text from the layout.
            if (isXiaomi()) {
                unlockedSumText.setText(R.string.homekey_unlocked_hint_sum_miuiv5);
            }
        }

        // Re-synced on every resume, and because the listener is already attached, a differing
        // stored value also triggers it.
        secureModeCheckBox.setChecked(settings.isSecureMode());
    }

    /**
     * True only when Build.MANUFACTURER, lowercased, contains the literal token and the API level
     * is 16 (JELLY_BEAN) or higher; for example, a matching device on API 15 gives false.
     */
    public static boolean isXiaomi() {
        if (Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                return true;
            }
        }
        return false;
    }
}
