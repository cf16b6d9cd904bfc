/*
 * An activity for personal lock-screen options: theme, full-screen lock, unlock animation, unlock
 * tone and vibration. onCreate sets up the app bar, gets the settings, fills the labels in
 * bindViews and attaches listener objects in bindListeners; the static accessors let other classes
 * reach this activity's private views and dialog methods. onResume refreshes the full-screen,
 * animation and vibration state each time the screen returns. The tone label is set once in
 * bindViews and again in onActivityResult, after the system ringtone picker returns. A picked tone
 * is accepted only when a media-store duration query finds it is at most ten seconds long.
 */
package com.qihoo360.launcher.screenlock.center.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import unnamed.AlertDialogBuilder;
import unnamed.AppSettings;
import unnamed.ContentCacheHelper;
import unnamed.ExitAnimationDialogListener;
import unnamed.OpenThemeListener;
import unnamed.PageType;
import unnamed.PersonalizedCheckListener;
import unnamed.PersonalizedCloseListener;
import unnamed.PersonalizedFirstListener;
import unnamed.PersonalizedSecondListener;
import unnamed.PersonalizedToggleListener;
import unnamed.ScreenLockHelper;
import unnamed.ToneDialogListener;

/**
 * 个性化设置
 * 
 */
public class PersonalizedSetting extends Activity {
    /**
     * Assigned in onCreate before bindViews runs; onResume reads the full-screen and vibration
     * flags from it.
     */
    private AppSettings lockSettings;

    private RelativeLayout themeSetting;
    private CheckBox lockFullScreenCheckBox;
    private RelativeLayout animationUnlockSetting;
    private TextView screenUnlockAnimSum;
    private RelativeLayout unlockToneLayout;
    private TextView ringtoneName;
    private AudioManager audioManager;
    private Uri defaultRingtoneUri;
    private CheckBox shakeCheckBox;

    /* 供监听器使用的访问方法 */
    public static AppSettings getLockSettings(PersonalizedSetting setting) {
        return setting.lockSettings;
    }

    /**
     * onActivityResult only handles the picker result when the request code passed here is 401.
     */
    public static void startRingtonePicker(PersonalizedSetting setting, int requestCode) {
        setting.startRingtonePicker(requestCode);
    }

    public static void showExitAnimationDialog(PersonalizedSetting setting) {
        setting.showExitAnimationDialog();
    }

    public static void showRingtoneDialog(PersonalizedSetting setting) {
        setting.showRingtoneDialog();
    }

    public static TextView getScreenUnlockAnimSum(PersonalizedSetting setting) {
        return setting.screenUnlockAnimSum;
    }

    public static TextView getRingtoneName(PersonalizedSetting setting) {
        return setting.ringtoneName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalized_setting_layout);

        ApplicationBar applicationBar = (ApplicationBar) findViewById(R.id.appliationbar_personalized_setting);
        applicationBar.configureMode(PageType.SETTING,
                getString(R.string.personalized_setting));
        applicationBar
                .setReturnListener(new PersonalizedCloseListener(this));

        /* 加载配置 */
        lockSettings = AppSettings.getInstance();

        /* 加载布局 */
        bindViews();
        /* 初始化事件 */
        bindListeners();
    }

    /**
     * Runs once from onCreate, so the theme name and the tone label filled here are not refreshed
     * by onResume.
     */
    private void bindViews() {
        themeSetting = (RelativeLayout) this.findViewById(R.id.theme_setting);
        TextView currentTheme = (TextView) this
                .findViewById(R.id.current_theme);
        String currentThemeName = ContentCacheHelper
                .getCurrentThemeName(this);
        currentTheme.setText(getString(R.string.screen_lock_current_theme)
                + currentThemeName);

        lockFullScreenCheckBox = (CheckBox) this
                .findViewById(R.id.lock_full_screen_checkBox);

        animationUnlockSetting = (RelativeLayout) this
                .findViewById(R.id.animation_unlock_setting);
        screenUnlockAnimSum = (TextView) this
                .findViewById(R.id.screen_unlock_anim_sum);

        unlockToneLayout = (RelativeLayout) this
                .findViewById(R.id.unlock_tone);
        ringtoneName = (TextView) this.findViewById(R.id.ringtone_name);
        // The stored tone type is used directly as an index into this array, so type 0 shows the
        // none label, 1 the default label and 2 the system label.
        String[] tones = new String[] {
                this.getString(R.string.none_tone),
                this.getString(R.string.default_tone),
                this.getString(R.string.system_tone) };
        int type = AppSettings
                .getRingtoneType(getApplicationContext());
        // For type 2 the label shows the title of the stored tone URI; if RingtoneManager returns
        // null, the label keeps the text from the layout.
        if (type != 2) {
            ringtoneName.setText(tones[type]);
        } else {
            Ringtone ringtone = RingtoneManager.getRingtone(this,
                    Uri.parse(AppSettings.getRingtoneSettings(this)));
            if (ringtone != null) {
                ringtoneName.setText(ringtone.getTitle(this));
            }
        }
        // Kept so that onActivityResult can tell a pick of the default entry from a concrete tone.
        defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALL);
        // Read by isSilentMode and set to null in onDestroy.
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        
        shakeCheckBox = (CheckBox) findViewById(R.id.shake_checkBox);
    }

    /**
     * Each listener object is given this activity as its only argument.
     */
    private void bindListeners() {
        themeSetting.setOnClickListener(new OpenThemeListener(this));
        lockFullScreenCheckBox
                .setOnCheckedChangeListener(new PersonalizedCheckListener(
                        this));

        animationUnlockSetting
                .setOnClickListener(new PersonalizedFirstListener(this));

        unlockToneLayout
                .setOnClickListener(new PersonalizedSecondListener(this));
        
        shakeCheckBox.setOnCheckedChangeListener(new PersonalizedToggleListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        /* 全屏 */
        lockFullScreenCheckBox.setChecked(lockSettings
                .isLockFullScreen());

        /* 开屏动画 获取设置的值 显示出对应的字串 */
        String exitAnimStrs[] = this.getResources().getStringArray(
                R.array.lockscreen_exit_array);
        // The stored animation value, 0 by default, indexes the string array directly, so it must
        // be smaller than the array length.
        int unlockAnimValue = ScreenLockHelper.getInt2(
                getApplicationContext(),
                "lock_exit_animation", 0);
        screenUnlockAnimSum.setText(exitAnimStrs[unlockAnimValue]);
        
        /* shakeCheckBox */
        if (lockSettings.isVibratorEnabled()) {
            shakeCheckBox.setChecked(true);
        } else {
            shakeCheckBox.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioManager = null;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        
        // Only the result for request code 401 with RESULT_OK is handled; any other result leaves
        // the stored tone unchanged.
        if (requestCode == 401 && resultCode == RESULT_OK) {
            Uri pickedUri = null;
            if (dataIntent != null) {
                pickedUri = dataIntent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            }
            // Both cases store null as the tone setting.
            if (pickedUri == null || pickedUri.equals(defaultRingtoneUri)) { // 用户选择了“默认”或者取消选择
                AppSettings.setRingtoneSettings(PersonalizedSetting.this, null);
            } else { // 用户选择了其他铃声
                // The URI and type 2 are stored only after the tone passes the length check, and
                // the label then shows its title.
                if (isShortRingtone(pickedUri)) { // 时长满足要求
                    AppSettings.setRingtoneSettings(this, pickedUri.toString());
                    AppSettings.setRingtoneType(getApplicationContext(), 2);
                    // 更新标题
                    Ringtone ringtone = RingtoneManager.getRingtone(this, pickedUri);
                    ringtoneName.setText(ringtone.getTitle(this));
                } else { // 时长太长
                    AppSettings.setRingtoneSettings(this, null);
                    ScreenLockHelper.showToast(getApplicationContext(), R.string.screen_lock_unlock_ringtone_failed);
                }
            }
        }
    }
    
    /**
     * 判断指定音频的时长是否符合规定（<=10s）
     */
    private boolean isShortRingtone(Uri ringtoneUri) {
        // The query asks for rows of this URI whose duration is above 10000 ms, so any row means
        // the tone is too long. Example: a 12 s tone gives one row and false, an 8 s tone gives
        // none and true. A null cursor or any exception also ends in true, so a tone whose length
        // can't be read is accepted.
        final int MAX_DURATION = 10000;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ringtoneUri,
                    new String[]{MediaStore.Audio.AudioColumns.DURATION},
                    MediaStore.Audio.AudioColumns.DURATION + " > ?",
                    new String[] {String.valueOf(MAX_DURATION)},
                    null);
            if (cursor != null) {
                // The result of moveToFirst is not used; only getCount decides.
                cursor.moveToFirst();
                int count = cursor.getCount(); // 符合条件的数量。为0时，表示实际时长<=10000
                if (count > 0) { // time > 10000
                    return false;
                }
            }
        } catch (Exception e) {
            Log.e("PersonalizedSetting", "fail to get cursor for isShortRingtone");
        } finally {
            // The finally block closes the cursor on every path, including the early return of
            // false.
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return true;
    }

    /**
     * 弹出开屏动画设置的对话框
     */
    private void showExitAnimationDialog() {
        String exitAnimStrs[] = this.getResources().getStringArray(
                R.array.lockscreen_exit_array);

        // The stored value preselects the matching item in the dialog, as in onResume.
        int unlockAnimValue = ScreenLockHelper.getInt2(
                getApplicationContext(),
                "lock_exit_animation", 0);

        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.unlock_setting_main);
        builder.setItems(exitAnimStrs, unlockAnimValue,
                new ExitAnimationDialogListener(this, null));
        builder.create().show();
    }
    
    private void showRingtoneDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.pick_ringtone);
        // Same three labels in the same order as in bindViews, so the stored type preselects the
        // matching item.
        String tones[] = 
            new String[] { 
                    getString(R.string.none_tone),
                    getString(R.string.default_tone),
                    getString(R.string.system_tone) };
        builder.setItems(tones, AppSettings
                .getRingtoneType(this), new ToneDialogListener(this, null));
        builder.create().show();
    }
    
    /**
     * 弹出系统铃声选择对话框
     */
    private void startRingtonePicker(int requestCode) {
        // Silent or vibrate mode only shows a toast; the picker is opened anyway.
        if (isSilentMode()) {
            ScreenLockHelper.showToast(this, R.string.screenlock_rintone_silent);
        }
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // The default and silent entries are hidden and notification tones are listed; the stored
        // tone URI is passed as the existing choice.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.pick_ringtone));
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, 
                Uri.parse(AppSettings.getRingtoneSettings(this)));
        startActivityForResult(intent, requestCode);
    }
    
    /**
     * Vibrate mode counts as silent too; once audioManager is null after onDestroy this returns
     * false.
     */
    private boolean isSilentMode() {
        boolean isSilent = false;
        if (audioManager != null) {
            int ringerMode = audioManager.getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_SILENT
                    || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                isSilent = true;
            }
        }
        return isSilent;
    }

}
