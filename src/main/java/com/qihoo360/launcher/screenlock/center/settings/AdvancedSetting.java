/*
 * Shows the advanced settings page: power-save hint, free-memory cleanup and its toast, delayed
 * lock, automatic update checks, random theme, lab settings and music style. onCreate fetches the
 * AppSettings instance, finds the views, sets badges and summaries, then binds click listeners.
 * onResume re-reads values that may have changed while the page was hidden. The listener classes
 * reach this class's private views, settings and dialog methods only through the static accessors.
 * onActivityResult keeps the delay-time row in step with the stored delay-lock state.
 */
package com.qihoo360.launcher.screenlock.center.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import unnamed.ScreenLockHelper;
import unnamed.CompatUtils;
import unnamed.AlertDialogBuilder;
import unnamed.AppSettings;
import unnamed.AdvancedSettingCloseListener;
import unnamed.RandomThemeClickListener;
import unnamed.LabSettingClickListener;
import unnamed.LauncherDownloadDialogListener;
import unnamed.MusicStyleClickListener;
import unnamed.MusicStyleTouchListener;
import unnamed.PowerSaveClickListener;
import unnamed.FreeMemoryClickListener;
import unnamed.HideFreeMemoryToastClickListener;
import unnamed.DelayLockClickListener;
import unnamed.DelayLockTimeClickListener;
import unnamed.AutoUpdateClickListener;
import unnamed.DelayLockTimeDialogListener;
import unnamed.RandomThemeModeListener;
import unnamed.LockPreferences;
import unnamed.PageType;

public class AdvancedSetting extends Activity {

    private RelativeLayout powerSaveLayout;
    private CheckBox freeMemoryCheckBox;
    private RelativeLayout hideFreeMemoryLayout;
    private CheckBox hideFreeMemoryToast;
    private RelativeLayout delayLockLayout;
    private TextView delayLockDetail;
    private RelativeLayout delayLockTimeLayout;
    private CheckBox autoCheckUpdateBox;
    private RelativeLayout randomThemeLayout;
    private RelativeLayout labSettingLayout;
    private RelativeLayout musicStyleLayout;
    private TextView musicStyleMainText;
    private TextView musicStyleSummaryText;
    private ImageView musicStyleGoto;

    /**
     * Shared AppSettings instance; assigned in onCreate before initViews, which reads it for
     * badges and the free-memory state.
     */
    private AppSettings settings;

    // Accessors used by the listener classes.
    public static void showMusicStyleDialogFor(AdvancedSetting instance) {
        instance.showMusicStyleDialog();
    }

    public static void setMusicStyleTextFor(AdvancedSetting instance, int currentMode) {
        instance.setMusicStyleText(currentMode);
    }

    public static RelativeLayout getMusicStyleLayout(AdvancedSetting instance) {
        return instance.musicStyleLayout;
    }

    public static TextView getMusicStyleMainText(AdvancedSetting instance) {
        return instance.musicStyleMainText;
    }

    public static TextView getMusicStyleSummaryText(AdvancedSetting instance) {
        return instance.musicStyleSummaryText;
    }

    public static ImageView getMusicStyleGoto(AdvancedSetting instance) {
        return instance.musicStyleGoto;
    }

    public static AppSettings getSettings(AdvancedSetting instance) {
        return instance.settings;
    }

    public static RelativeLayout getHideFreeMemoryLayout(AdvancedSetting instance) {
        return instance.hideFreeMemoryLayout;
    }

    public static CheckBox getFreeMemoryCheckBox(AdvancedSetting instance) {
        return instance.freeMemoryCheckBox;
    }

    public static CheckBox getHideFreeMemoryToast(AdvancedSetting instance) {
        return instance.hideFreeMemoryToast;
    }

    public static void showDelayLockDialogFor(AdvancedSetting instance) {
        instance.showDelayLockDialog();
    }

    public static CheckBox getAutoCheckUpdateBox(AdvancedSetting instance) {
        return instance.autoCheckUpdateBox;
    }

    public static void showRandomThemeDialogFor(AdvancedSetting instance) {
        instance.showRandomThemeDialog();
    }

    public static TextView getDelayLockDetail(AdvancedSetting instance) {
        return instance.delayLockDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.advanced_setting_layout);

        ApplicationBar appBar = (ApplicationBar)findViewById(R.id.appliationbar_advanced_setting);
        appBar.configureMode(PageType.SETTING, getString(R.string.advanced_settings));
        appBar.setReturnListener(new AdvancedSettingCloseListener(this));
        // Must come before initViews and bindListeners, since both use settings and would hit a
        // null reference otherwise.
        settings = AppSettings.getInstance();

        initViews();
        bindListeners();
    }

    private void initViews() {
        powerSaveLayout = (RelativeLayout)findViewById(R.id.power_save_layout);
        freeMemoryCheckBox = (CheckBox)findViewById(R.id.free_memory_checkBox);

        if(LockPreferences.isFreeMemoryOn(this)){
            TextView t = (TextView) findViewById(R.id.free_memory_main);
            // setCompoundDrawables uses the drawable's existing bounds, so the badge must already
            // carry bounds to be drawn; it goes in the right-hand slot.
            t.setCompoundDrawables(null,null,settings.getNewBadgeDrawable(),null);
        }else{
            TextView t = (TextView) findViewById(R.id.free_memory_main);
            t.setCompoundDrawables(null,null,null,null);
        }

        hideFreeMemoryLayout = (RelativeLayout)findViewById(R.id.hide_free_memory_layout);
        hideFreeMemoryToast = (CheckBox)findViewById(R.id.hide_free_memory_toast);
        // The hide-toast row is shown only while free-memory cleanup is on; onResume re-checks
        // this through refreshHideFreeMemory.
        if(settings.isFreeMemory()){
            hideFreeMemoryLayout.setVisibility(View.VISIBLE);
        }else{
            hideFreeMemoryLayout.setVisibility(View.GONE);
        }
        if(ScreenLockHelper.isToastHidden(this)){
            hideFreeMemoryToast.setChecked(true);
        }else{
            hideFreeMemoryToast.setChecked(false);
        }
        delayLockLayout = (RelativeLayout)findViewById(R.id.delay_lock_layout);
        delayLockDetail = (TextView)findViewById(R.id.delay_lock_detail);

        if(LockPreferences.isDelayLockOn(this)){
            TextView t = (TextView)findViewById(R.id.delay_lock_title);
            t.setCompoundDrawables(null,null,settings.getNewBadgeDrawable(),null);
        }else{
            TextView t = (TextView)findViewById(R.id.delay_lock_title);
            t.setCompoundDrawables(null,null,null,null);
        }

        delayLockTimeLayout = (RelativeLayout)findViewById(R.id.delay_lock_time_layout);
        autoCheckUpdateBox = (CheckBox)findViewById(R.id.auto_checkupdate_checkBox);
        randomThemeLayout = (RelativeLayout)findViewById(R.id.random_theme_layout);
        labSettingLayout = (RelativeLayout) findViewById(R.id.lab_setting);
        TextView labSettingSumTextView = (TextView)findViewById(R.id.lab_setting_sum);
        // The summary is a format string; when no additional lab settings exist, an empty string
        // fills its placeholder.
        labSettingSumTextView.setText(getString(R.string.lab_setting_sum_main, CompatUtils.hasAdditionalLabSettings() ? getString(R.string.lab_setting_sum_additional) : ""));

        musicStyleLayout = (RelativeLayout)findViewById(R.id.adv_music_style_setting);
        musicStyleMainText = (TextView)findViewById(R.id.adv_music_style_main_text);
        musicStyleSummaryText = (TextView)findViewById(R.id.adv_music_style_summary_text);
        musicStyleGoto = (ImageView)findViewById(R.id.adv_music_style_goto);

        // The music-style row gets its listeners here rather than in bindListeners; both run from
        // onCreate, so the row is wired before the page is shown.
        musicStyleLayout.setOnClickListener(new MusicStyleClickListener(this));

        musicStyleLayout.setOnTouchListener(new MusicStyleTouchListener(this));
    }

    private void bindListeners() {
        powerSaveLayout.setOnClickListener(new PowerSaveClickListener(this));

        freeMemoryCheckBox.setOnClickListener(new FreeMemoryClickListener(this));

        hideFreeMemoryToast.setOnClickListener(new HideFreeMemoryToastClickListener(this));

        int delaytime = ScreenLockHelper.getDelayLockTime(this);
        // The stored delay time is used as an index into intervalOptions, so it must lie between 0
        // and that array's length minus one.
        String delayLockHint = getString(R.string.delay_lock_hint, ScreenLockHelper.intervalOptions[delaytime]);
        delayLockDetail.setText(delayLockHint);
        delayLockLayout.setOnClickListener(new DelayLockClickListener(this));

        // This only shows the time row and its divider; onActivityResult is where they are hidden
        // again when the state returns to 0.
        if (ScreenLockHelper.getDelayLockState(this) != 0) {
            delayLockTimeLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.delay_time_divider).setVisibility(View.VISIBLE);
        }

        delayLockTimeLayout.setOnClickListener(new DelayLockTimeClickListener(this));

        autoCheckUpdateBox.setOnClickListener(new AutoUpdateClickListener(this));
        
        randomThemeLayout.setOnClickListener(new RandomThemeClickListener(this));
        labSettingLayout.setOnClickListener(new LabSettingClickListener(this));
    }

    /**
     * Keeps the free-memory checkbox, its child row and the stored setting consistent. If the
     * setting is on and the launcher check passes, the row is shown and the box ticked. If it is
     * on and the check fails, the setting is turned off and saved. If it is off, the row is hidden
     * and the box unticked.
     */
    private void refreshHideFreeMemory() {
        if (settings.isFreeMemory()) {
            if (ScreenLockHelper.isLauncherUpdated(this)) {
                hideFreeMemoryLayout.setVisibility(View.VISIBLE);
                freeMemoryCheckBox.setChecked(true);
            } else {
                hideFreeMemoryLayout.setVisibility(View.GONE);
                // Saving false here means the stored setting, not only the checkbox, is switched
                // off when the launcher check fails.
                settings.setFreeMemory(false);
                freeMemoryCheckBox.setChecked(false);
            }
        } else {
            hideFreeMemoryLayout.setVisibility(View.GONE);
            freeMemoryCheckBox.setChecked(false);
        }
    }

    private void showDelayLockDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.delay_lock_time);
        // The stored delay time is the pre-checked item; the same value also indexes
        // intervalOptions in bindListeners.
        builder.setItems(
                getResources().getStringArray(R.array.delay_lock_time_array),
                ScreenLockHelper.getDelayLockTime(this),
                new DelayLockTimeDialogListener(this));
        builder.create().show();
    }

    private void showRandomThemeDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.random_theme_interval);
        // The stored random-switch mode is the index of the pre-checked item in
        // random_theme_mode_array.
        builder.setItems(
                getResources().getStringArray(R.array.random_theme_mode_array),
                ScreenLockHelper.getRandomSwitchMode(this),
                new RandomThemeModeListener(this));
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshPowerSaveHint();
        refreshHideFreeMemory();
        // auto_update defaults to true, so the box stays ticked until false has been stored.
        if (ScreenLockHelper.getBoolean2(RRLSApplication.getAppContext(), "auto_update", true)) {
            autoCheckUpdateBox.setChecked(true);
        } else {
            autoCheckUpdateBox.setChecked(false);
        }
        // Re-evaluated on each resume so the lab badge follows changes made on the lab page.
        if(LockPreferences.isAnyDefaultOn(this)){
            TextView t = (TextView) findViewById(R.id.lab_setting_main);
            t.setCompoundDrawables(null, null, settings.getNewBadgeDrawable(), null);
        }else{
            TextView t = (TextView) findViewById(R.id.lab_setting_main);
            t.setCompoundDrawables(null, null, null, null);
        }
        refreshMusicStyle();
    }

    private void refreshPowerSaveHint() {
        String hint = null;
        int value = 0;
        String format = getString(R.string.sleep_time_second_format);

        try {
            value = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            // The setting is in milliseconds and is shown in whole seconds: 30000 becomes 30, and
            // 15500 becomes 15 through integer division.
            hint = String.format(format, value / 1000);
        } catch (Settings.SettingNotFoundException e) {
            // If the setting is missing, value stays 0 and hint stays null, so the hint text keeps
            // whatever it showed before.
            e.printStackTrace();
        }

        // Both values here get the never-screen-off text instead of a seconds count.
        if (value == -1 || value == 1800000000){
            hint = getString(R.string.system_never_screenoff);
        }

        if (hint != null) {
            ((TextView)findViewById(R.id.power_save_hint)).setText(hint);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request and result pair re-syncs the delay-time row; unlike bindListeners,
        // this branch also hides it when the state is back to 0.
        if (requestCode == 101 && resultCode == 102) {
            if (ScreenLockHelper.getDelayLockState(this) == 0) {
                delayLockTimeLayout.setVisibility(View.GONE);
                findViewById(R.id.delay_time_divider).setVisibility(View.GONE);
            } else {
                delayLockTimeLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.delay_time_divider).setVisibility(View.VISIBLE);
            }
        }
    }
    
	private void showMusicStyleDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setTitle(R.string.setting_music_style_main);
		String[] items = {
				getString(R.string.music_mode_commend), 
				getString(R.string.music_mode_standby),
				getString(R.string.music_mode_luncher) };
		// The pre-checked item is the stored play mode, with 0, the first entry, when none is
		// stored.
		builder.setItems(
			items,
			AppSettings.getMusicPlayMode(getApplicationContext(), 0),
			new LauncherDownloadDialogListener(this));
		builder.create().show();
	}
	
    private void setMusicStyleText(int value) {
        // Same order as the dialog items in showMusicStyleDialog, so a stored mode maps to the
        // label that was picked.
        String[] values = {
                getString(R.string.music_mode_commend),
                getString(R.string.music_mode_standby),
                getString(R.string.music_mode_luncher)};

        // Out-of-range values such as -1 or 3 fall back to the first label.
        if (value >= 0 && value < values.length) {
        	musicStyleSummaryText.setText(values[value]);
        } else {
        	musicStyleSummaryText.setText(R.string.music_mode_commend);
        }
    }
	private void refreshMusicStyle() {
		// The default of -1 marks a mode that was never stored, keeping it apart from the 0 the
		// dialog defaults to.
		int mode = AppSettings.getMusicPlayMode(getApplicationContext(), -1);
		
		// An unset mode and mode 2 both depend on the launcher version check. If it passes, 2 is
		// stored; if it fails, 0 is stored, so a stored 2 drops to 0. Example: unset with the
		// check passing ends as 2.
		if (mode == -1 || mode == 2) {
			boolean hasMusicMode = ScreenLockHelper.isLauncherVersionAtLeast(this, 145);
			
			if (hasMusicMode) {
				AppSettings.setMusicPlayMode(getApplicationContext(), 2);
				mode = 2;
			} else {
				mode = 0;
				AppSettings.setMusicPlayMode(getApplicationContext(), mode);
			}
		}
		setMusicStyleText(mode);
	}
}
