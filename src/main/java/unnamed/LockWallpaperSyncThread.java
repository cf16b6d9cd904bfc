/*
 * Background thread that handles every theme listed for the host's context and writes lock screen
 * files keyed by the theme's registry id. It writes a default wallpaper preview only if none
 * exists and a preview thumbnail every time. For themes whose id is above 6, it also extracts a
 * .rtz file.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.util.List;

class LockWallpaperSyncThread extends Thread{
    final BoothGridController host;

    LockWallpaperSyncThread(BoothGridController hostArg) {
        host = hostArg;
    }

    @Override
    public void run() {
        List<ThemeInfo> themes = ThemeInfo.listAll(host.context);
        for (ThemeInfo theme: themes) {
            ScreenLockRegistry.getInstance();
            String packageName = ScreenLockRegistry.getIdOfTheme(theme);
            boolean isDynamicTheme = theme.getId() > 6;

            // Themes with no registry id, or whose id ScreenLockHelper reports as a lock package,
            // get no files.
            if (packageName == null || ScreenLockHelper.isLockPackage(packageName))
                continue;

            File wallPaperFile = LockerFiles.getDefaultWallpaperPreviewFile(packageName, 1);
            if (!wallPaperFile.exists()) {
                ThemeWallpaper alb = theme.getWallpaper();
                Log.e("Error", "alb = " + alb);
                if (alb != null) {
                    Bitmap bmp = alb.loadWallpaper();
                    ScreenLockHelper.saveBitmapToFile(bmp, LockerFiles.getWallpapersDir(), packageName + "_default_lock_wallpape_1.jpg");
                }
            }

            String thumbnailName = packageName + "_preview_lockscreen_1_thumbnail";
            // Written unconditionally, so each run overwrites the thumbnail.
            ScreenLockHelper.saveBitmapToFile(theme.getOverview(), LockerFiles.getPreviewsDownloadDir(), thumbnailName);

            if (isDynamicTheme)
                theme.extractThemeFile(host.context, theme.getPackageName(), packageName + ".rtz");
        }
    }
}
