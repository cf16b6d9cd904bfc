/*
 * Builds the lock screen's file locations, all but one of them under a current_lock directory
 * beside the app's files directory. ensureLockDir creates that directory when it is absent.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class LockPaths {

    public static void ensureLockDir(Context context) {
        String lockDir = getLockDir(context);

        File lockDirFile = new File(lockDir);
        if (!lockDirFile.exists()) {
            lockDirFile.mkdirs();
        }
    }

    public static String getLockDir(Context context) {
        // getParentFile of the files directory is the app's data directory, so for files at
        // D/files this returns D/current_lock/. The trailing slash is what the other getters
        // append to.
        return context.getFilesDir().getParentFile().getAbsolutePath() + "/current_lock/";
    }

    public static String getThemeDir(Context context) {
        return getLockDir(context) + "theme/";
    }

    public static String getThemeXmlPath(Context context) {
        return getLockDir(context) + "theme/theme.xml";
    }

    public static String getThemeSettingPath(Context context) {
        return getLockDir(context) + "theme/setting.xml";
    }

    public static String getDefaultWallpaperPath(Context context) {
        return getLockDir(context) + "wallpaper/default_lock_wallpaper.jpg";
    }

    public static String getCustomImageDir(Context context) {
        // Returns a fixed absolute path and does not use context.
        return "/data/data/com.qihoo360.launcher.screenlock/custom_image/";
    }
}
