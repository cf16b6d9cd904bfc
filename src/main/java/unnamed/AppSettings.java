/*
 * Persists the lock-screen app's settings in one private SharedPreferences file named by prefName
 * and exposes them as typed getters and setters. Each accessor opens the file afresh, and each
 * setter writes with commit. One lazily created instance wraps the application context and is
 * shared by all callers. A few values are derived rather than returned raw: the scale factors
 * compare the live display size with a stored base size, the auto turn-off time maps a stored
 * index through timeoutOptions, and the current lock key is translated between id and package
 * through ScreenLockRegistry on each read and write. Some static helpers go through
 * ScreenLockHelper with the caller's context instead, and setTabStyle only restyles views.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;

public class AppSettings {
    /**
     * Shared instance, created on the first getInstance call; both overloads build it the same
     * way.
     */
    private static AppSettings instance = null;

    private Context context;
    /**
     * Preference file name used by every instance accessor and by the static music play mode
     * helpers; it is a mutable static, so changing it redirects all later reads and writes.
     */
    public static String prefName = "screenlock_main_preferences";
    /**
     * Auto turn-off choices, indexed by the value stored under auto_turn_off_screen_time; for
     * example, index 2 yields 30.
     */
    public static final int[] timeoutOptions = { 0, 15, 30, 45, 60 };
    /**
     * Fallback base size, used when no base width or height is stored, when setBaseSize gets a
     * non-positive value, and by resetBaseSize.
     */
    private final float defaultWidth = 480.0f;
    private final float defaultHeight = 800.0f;

    public AppSettings(Context context) {
        this.context = context;
    }

    /**
     * The context argument is not used: the instance is always built from the application context.
     */
    public static AppSettings getInstance(Context context) {
        if (null == instance) {
            instance = new AppSettings(RRLSApplication.getAppContext());
        }

        return instance;
    }

    public static AppSettings getInstance() {
        if (null == instance) {
            instance = new AppSettings(RRLSApplication.getAppContext());
        }

        return instance;
    }

    public boolean isStatEnabled() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .getBoolean("stat_state", true);
    }

    /**
     * Like the other setters here, this edits a fresh editor and calls commit, which writes
     * synchronously before returning; the boolean that commit returns is not checked.
     */
    public void setStatEnabled(boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean("stat_state", enabled);
        editor.commit();
    }

    public boolean isVibratorEnabled() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .getBoolean("vibrator", true);
    }

    public boolean isHardwareAccel() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .getBoolean("hardware_accel", false);
    }

    public boolean isFreeMemory() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .getBoolean("free_memory", false);
    }

    public boolean isSecureMode() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .getBoolean("secure_mode", false);
    }

    public String getVersionName() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString("version_name",
                "2.0.0");
    }

    public void setVibratorEnabled(boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();

        editor.putBoolean("vibrator", enabled);
        editor.commit();
    }

    public void setHardwareAccel(boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();

        editor.putBoolean("hardware_accel", enabled);
        editor.commit();
    }

    public void setSecureMode(boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();

        editor.putBoolean("secure_mode", enabled);
        editor.commit();
    }

    public void setFreeMemory(boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();

        editor.putBoolean("free_memory", enabled);
        editor.commit();
    }

    public void setBaseTextSize(String textSize) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString("base_textsize", textSize);
        editor.commit();
    }

    public void setVersionName(String name) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();

        editor.putString("version_name", name);
        editor.commit();
    }

    /**
     * Defaults to true, so the lock counts as enabled until something stores false.
     */
    public boolean isScreenlockEnabled() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(
                "pref_key_screenlock", true);
    }

    /**
     * Commits the flag before broadcasting the enable or disable action, so a receiver that calls
     * isScreenlockEnabled in response sees the new value.
     */
    public void setScreenlockEnabled(boolean flag) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();

        editor.putBoolean("pref_key_screenlock", flag);
        editor.commit();

        if (flag) {
            context.sendBroadcast(new Intent("com.qihoo360.launcher.screenlock.ENABLE"));
        } else {
            context.sendBroadcast(new Intent("com.qihoo360.launcher.screenlock.DISABLE"));
        }
    }

    /**
     * Stores the same flag as setScreenlockEnabled but sends no broadcast, so no receiver is told
     * of the change.
     */
    public void saveScreenlockEnabled(boolean flag) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();

        editor.putBoolean("pref_key_screenlock", flag);
        editor.commit();
    }

    public boolean isLockFullScreen() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(
                "lock_full_screen_mode", false);
    }

    public void setLockFullScreen(boolean isFullScreen) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();

        editor.putBoolean("lock_full_screen_mode", isFullScreen);
        editor.commit();
    }

    /**
     * Returns true while the flag is unset or true and stores false at the same time, so the first
     * call answers true and every later call answers false; isNotFirstRun reads the same key
     * without changing it.
     */
    public boolean checkFirstRun() {
        boolean ret = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(
                "app_is_first_running", true);
        if (ret) {
            SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            Editor editor = pref.edit();

            editor.putBoolean("app_is_first_running", false);
            editor.commit();
        }
        return ret;
    }

    public boolean isNotFirstRun() {
        return !context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(
                "app_is_first_running", true);
    }

    /*
     * 本地自定义锁屏位置
     */
    public int getCustomImagePos() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(
                "customImage_pos", 1);
    }

    /*
     * 本地自定义锁屏位置
     */
    public void setCustomImagePos(int pos) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();

        editor.putInt("customImage_pos", pos);
        editor.commit();
    }

    public int getScreenScaleMode() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(
                "screen_scale_mode", 1);
    }

    public void setFitAllResolution(boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean("fit_all_resolution", enabled);
        editor.commit();
    }

    public void setBaseWidth(float width) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();

        editor.putFloat("base_width", width);
        editor.commit();
    }

    public void setBaseHeight(float height) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();

        editor.putFloat("base_height", height);
        editor.commit();
    }

    public float getBaseWidth() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getFloat(
                "base_width", defaultWidth);
    }

    public float getBaseHeight() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getFloat(
                "base_height", defaultHeight);
    }

    /**
     * Non-positive sizes fall back to the defaults, so this path never stores a zero that the
     * scale methods would divide by; for example, setBaseSize(0, 1280) stores 480 by 1280.
     */
    public void setBaseSize(float width, float height) {
        float w = width <= 0 ? defaultWidth : width;
        float h = height <= 0 ? defaultHeight : height;
        setBaseWidth(w);
        setBaseHeight(h);
    }

    /**
     * The lock size is the stored base size; there is no separate key for it.
     */
    public float getLockWidth() {
        return getBaseWidth();
    }

    public float getLockHeight() {
        return getBaseHeight();
    }

    public void resetBaseSize() {
        setBaseWidth(defaultWidth);
        setBaseHeight(defaultHeight);
    }

    /**
     * Divides the display's portrait width by the base width: in landscape, heightPixels is used
     * in place of widthPixels, so the result does not change on rotation. For example, a 720 by
     * 1280 display with base width 480 gives 720 / 480 = 1.5 in either orientation.
     */
    public float getWidthScale() {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        int orientation = context.getResources().getConfiguration().orientation;
        int height = outMetrics.heightPixels;
        int width = outMetrics.widthPixels;
        return (orientation == Configuration.ORIENTATION_LANDSCAPE ? height : width) / getBaseWidth();
    }

    /**
     * Mirror of getWidthScale for the portrait height: a 720 by 1280 display with base height 800
     * gives 1280 / 800 = 1.6 in both orientations.
     */
    public float getHeightScale() {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        int orientation = context.getResources().getConfiguration().orientation;
        int height = outMetrics.heightPixels;
        int width = outMetrics.widthPixels;
        return (orientation == Configuration.ORIENTATION_LANDSCAPE ? width : height) / getBaseHeight();
    }

    public long getLastCheckUpdateTime() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong(
                "last_check_update_time", 0);
    }

    public void setLastCheckUpdateTime(long time) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();

        editor.putLong("last_check_update_time", time);
        editor.commit();
    }

    /**
     * Stored values may be package names, which ScreenLockRegistry maps back to lock ids. When no
     * mapping exists, the raw stored value is returned, except that an empty stored value becomes
     * null. With nothing stored, the default "1" goes through the same lookup.
     */
    public String getCurrentScreenlockKey() {
        String key = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(
                "PREF_CURRENT_SCREENLOCK_KEY", "1");
        // 转换存储的键值
        String realKey = ScreenLockRegistry.getInstance().getIdByPackage(key);
        if (realKey != null) {
            key = realKey;
        } else if ("".equals(key)) {
            key = null;
        }
        return key;
    }

    /**
     * Reads the copy written by setCurrentScreenlockKey with the same translation, but an empty
     * stored value is returned as it is rather than as null.
     */
    public String getCurrentScreenlockKeyBackup() {
        String key = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .getString("PREF_CURRENT_SCREENLOCK_KEY_BK", "1");
        // 转换存储的键值
        String realKey = ScreenLockRegistry.getInstance().getIdByPackage(key);
        if (realKey != null) {
            key = realKey;
        }
        return key;
    }

    /**
     * Converts the id to its package name when the registry knows one, then writes it to both the
     * current and backup keys in a single commit, so the two are equal after this call.
     */
    public void setCurrentScreenlockKey(String key) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();

        // 转换为存储的键值
        String value = ScreenLockRegistry.getInstance().getPackageById(key);
        key = value != null ? value : key;
        editor.putString("PREF_CURRENT_SCREENLOCK_KEY", key);
        editor.putString("PREF_CURRENT_SCREENLOCK_KEY_BK", key);
        editor.commit();
    }

    /**
     * 不进行锁屏ID的重写
     * 
     * @param key
     */
    public void setCurrentScreenlockKeyRaw(String key) {
        // Writes only the current key, untranslated, and leaves the backup key as it was, so the
        // two can differ afterwards.
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();

        editor.putString("PREF_CURRENT_SCREENLOCK_KEY", key);
        editor.commit();
    }

    public String getHomePkg() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(
                "pref_home_pkg", "");
    }

    public void setHomePkg(String pkg) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();

        editor.putString("pref_home_pkg", pkg);
        editor.commit();
    }

    public int getAutoTurnOffIndex() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(
                "auto_turn_off_screen_time", 0);
    }

    /**
     * Maps the stored index through timeoutOptions and replaces any out-of-range index with 0: a
     * stored 2 gives 30, while a stored 7 or -1 gives 0.
     */
    public int getAutoTurnOffTime() {
        int index = getAutoTurnOffIndex();

        // 防止越界
        if (index < 0 || index >= timeoutOptions.length) {
            index = 0;
        }
        return timeoutOptions[index];
    }

    /**
     * getAutoTurnOffIndex reads the value written here back as an index into timeoutOptions, not
     * as a time.
     */
    public void setAutoTurnOffScreenTime(int timeOut) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();

        editor.putInt("auto_turn_off_screen_time", timeOut);
        editor.commit();
    }

    public boolean isNeedLoadThemeFromSdcard() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(
                "need_load_theme_from_sdcard", true);
    }

    public void setNeedLoadThemeFromSdcard(boolean isNeed) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();

        editor.putBoolean("need_load_theme_from_sdcard", isNeed);
        editor.commit();
    }

    public boolean isShortcutEnabled() {
        // Unlike the other getters, this one checks for a null context and returns false in that
        // case.
        if (context != null && context.getSharedPreferences(prefName, Context.MODE_PRIVATE) != null) {
            return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(
                    "shortcut_enabled", false);
        }
        return false;
    }

    public void setCustomWallpaper(boolean customWallpaper) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();

        editor.putBoolean("custom_wallpaper", customWallpaper);
        editor.commit();
    }

    /**
     * Defaults to true, unlike most of the flags in this class.
     */
    public boolean isCustomWallpaper() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(
                "custom_wallpaper", true);
    }

    public int getWallpaperType() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(
                "wallpaper_type", 0);
    }

    public void setWallpaperType(int type) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putInt("wallpaper_type", type);
        editor.commit();
    }

    public void setScreenlockWallpaperType(int type) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putInt("pref_key_screenlock_wallpaper_type", type);
        editor.commit();
    }

    public int getScreenlockWallpaperType() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(
                "pref_key_screenlock_wallpaper_type", 0);
    }

    public boolean isPassLockMode() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(
                "pass_lock_mode", false);
    }

    public void setPassLockMode(boolean mode) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean("pass_lock_mode", mode);
        editor.commit();
    }

    public int getLockMode() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(
                "lock_mode", 0);
    }

    public void setLockMode(int mode) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putInt("lock_mode", mode);
        editor.commit();
    }

    // 解锁音设置
    public static String getRingtoneSettings(Context context) {
        // Goes through ScreenLockHelper with the caller's context instead of through the
        // singleton, passing an empty string as the default; the following static ringtone, sd
        // dialog and call-in settings use the same helpers.
        return ScreenLockHelper.getStringOrDefault(context, "unlock_ringtone_settings", "");
    }

    public static void setRingtoneSettings(Context context, String ringtone) {
        ScreenLockHelper.commitString(context, "unlock_ringtone_settings", ringtone);
    }

    public static int getRingtoneType(Context context) {
        return ScreenLockHelper.getInt2(context, "unlock_ringtone_type",
                0);
    }

    public static void setRingtoneType(Context context, int type) {
        ScreenLockHelper.putInt(context, "unlock_ringtone_type", type);
    }

    public static boolean isDiscardSdDialog(Context context) {
        return ScreenLockHelper.getBoolean2(context, "discard_sd_dialog", false);
    }

    public static void setDiscardSdDialog(Context context, boolean isDiscard) {
        ScreenLockHelper.putBoolean(context, "discard_sd_dialog", isDiscard);
    }

    public static boolean isCallInMode(Context context) {
        return ScreenLockHelper.getBoolean2(context, "call_in_mode", false);
    }

    public static void setCallInMode(Context context, boolean isCallIn) {
        ScreenLockHelper.putBoolean(context, "call_in_mode", isCallIn);
    }

    /**
     * 设置选项卡样式
     */
    public static void setTabStyle(int style, RelativeLayout cardLayout, TextView textView, TextView versionText,
            View unLockFakeView) {

        // Style 0 marks the tab as pressed with white text, styles 1 and 3 both give the normal
        // look, and any other value leaves the views unchanged. cardLayout and textView must be
        // non-null, while versionText and unLockFakeView may be null.
        if (style == 0) {
            cardLayout.setBackgroundResource(R.drawable.bg_tab_item_pressed);
            textView.setTextColor(Color.WHITE);
            if (versionText != null) {
                versionText.setTextColor(Color.WHITE);
            }
            if (unLockFakeView != null) {
                unLockFakeView.setBackgroundResource(R.drawable.pop_btn_pressed);
            }

        } else if (style == 1) {
            cardLayout.setBackgroundDrawable(null);
            textView.setTextColor(Color.BLACK);
            if (versionText != null) {
                versionText.setTextColor(versionText.getResources().getColor(R.color.r_gray));
            }
            if (unLockFakeView != null) {
                unLockFakeView.setBackgroundResource(R.drawable.pop_btn_normal);
            }

        } else if (style == 3) {
            cardLayout.setBackgroundDrawable(null);
            textView.setTextColor(Color.BLACK);
            if (versionText != null) {
                versionText.setTextColor(versionText.getResources().getColor(R.color.r_gray));
            }
            if (unLockFakeView != null) {
                unLockFakeView.setBackgroundResource(R.drawable.pop_btn_normal);
            }
        }
    }

    public String getEffectType() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(
                "effect_type", "none");
    }

    public void setEffectType(String effectType) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString("effect_type", effectType);
        editor.commit();
    }

    public Drawable getNewBadgeDrawable() {
        Resources res = context.getResources();
        Drawable newBadge = res.getDrawable(R.drawable.ic_new);
        // Bounds are set to the intrinsic size so the drawable can be drawn or placed beside text
        // without further sizing by the caller.
        newBadge.setBounds(0, 0, newBadge.getIntrinsicWidth(), newBadge.getIntrinsicHeight());
        return newBadge;
    }
    
    public static void setMusicPlayMode(Context context, int musicPlayMode) {
        // Mode 0 is Context.MODE_PRIVATE, so this uses the same file as the instance accessors
        // without needing the singleton.
        SharedPreferences pref = context.getSharedPreferences(AppSettings.prefName, 0);
        Editor editor = pref.edit();
        editor.putInt("music_play_mode", musicPlayMode);
        editor.commit();
    }

    public static int getMusicPlayMode(Context context, int defaultValue) {
        // The caller supplies the value that is returned when nothing is stored.
        SharedPreferences pref = context.getSharedPreferences(AppSettings.prefName, 0);
        return pref.getInt("music_play_mode", defaultValue);
    }
}
