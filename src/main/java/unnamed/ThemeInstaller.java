/*
 * Static routines that install a lock-screen theme package and keep the settings singleton and the
 * local themes table in step with it. installFromStream shows the full order: reset display
 * settings, dismiss the lock screen, copy and count resources, apply them, read the theme's XML
 * config, record the theme as installed, then reset the wallpaper. The static installing flag is
 * raised by dismissLockScreen and lowered by cleanupWallpaper, so those calls bracket the work.
 * The action step classes call the same routines one at a time.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ThemeInstaller {

    /**
     * Raised by dismissLockScreen and cleared by cleanupWallpaper, or by installFromStream when
     * applying resources fails.
     */
    public static boolean installing = false;

    /**
     * Returns false only when initThemeResources throws. In that case the flag is cleared, but the
     * changed settings, the dismissed lock screen and the copied resources stay as they are.
     */
    public static boolean installFromStream(InputStream ins, Context context, String code) {

        //
        // Set parameters for singleton class.
        //

        AppSettings.getInstance(context).setPassLockMode(false);
        // These are the defaults before the theme's config is read: no base size, fit all
        // resolutions and custom wallpaper allowed. readThemeConfig may override each of them.
        AppSettings.getInstance(context).resetBaseSize();
        AppSettings.getInstance(context).setFitAllResolution(true);
        AppSettings.getInstance(context).setCustomWallpaper(true);

        // Dismissing first raises the installing flag and sends the finish-lock broadcast before
        // any resources are replaced.
        dismissLockScreen();
        copyThemeResources(ins, context);
        installThemeFiles(context, code);

        try {
            initThemeResources(context, code);
        } catch (Exception e) {
            e.printStackTrace();
            installing = false;
            return false;
        }

        readThemeConfig(context);

        markThemeInstalled(context, code);

        cleanupWallpaper();

        return true;
    }

    /**
     * Reads the theme XML's root resolution attribute as a base size, the first layer's effect
     * attribute, and a customize_wallpaper flag from the settings file. Any parse or number error
     * is logged and leaves the settings as they were at that point.
     */
    private static void readThemeConfig(Context context) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            File themeXmlFile = new File(LockPaths.getThemeXmlPath(context));
            if (themeXmlFile.exists()) {
                Document dom = builder.parse(new FileInputStream(themeXmlFile));
                Element root = dom.getDocumentElement();
                String baseDimension = root.getAttribute("resolution");
                if (StringUtils.hasText(baseDimension)) {
                    baseDimension = baseDimension.toLowerCase();
                    // Width and height are split at '*' or, failing that, at 'x'. For example,
                    // "720*1280" gives index 3, width 720 and height 1280; "720X1280" is
                    // lowercased first and splits the same way.
                    int index = baseDimension.indexOf('*');
                    if (index < 0)
                        index = baseDimension.indexOf('x');
                    // An index of 0 (no width) or -1 (no separator) falls back to fitting all
                    // resolutions without resetting the base size.
                    if (index > 0) {
                        // A non-numeric part throws NumberFormatException, which is caught at the
                        // end and also skips the effect and wallpaper settings below.
                        int baseWidth = Integer.valueOf(baseDimension.substring(0, index));
                        int baseHeight = Integer.valueOf(baseDimension.substring(index + 1));
                        AppSettings.getInstance(context).setBaseSize(baseWidth, baseHeight);
                        AppSettings.getInstance(context).setFitAllResolution(false);
                        Log.v("install", "set theme base dimension to (" + baseWidth + ", " + baseHeight
                                + ").");
                    } else {
                        AppSettings.getInstance(context).setFitAllResolution(true);
                    }
                } else {
                    AppSettings.getInstance(context).resetBaseSize();
                    AppSettings.getInstance(context).setFitAllResolution(true);
                }

                // Only the first layer element's effect is used; a missing or blank one sets the
                // effect to "none".
                NodeList layers = root.getElementsByTagName("layer");
                if (layers != null && layers.getLength() > 0) {
                    Element layer = (Element) layers.item(0);
                    String effect = layer.getAttribute("effect");
                    if (StringUtils.hasText(effect)) {
                        AppSettings.getInstance(context).setEffectType(effect);
                    } else {
                        AppSettings.getInstance(context).setEffectType("none");
                    }
                } else {
                    AppSettings.getInstance(context).setEffectType("none");
                }

                // The custom wallpaper setting is only ever turned off here. A missing file or any
                // value other than "false" keeps the true that installFromStream set.
                File themeSettingFile = new File(LockPaths.getThemeSettingPath(context));
                if (themeSettingFile.exists()) {
                    Document settingDom = builder.parse(themeSettingFile);
                    Element settingRoot = settingDom.getDocumentElement();
                    String key = "customize_wallpaper";
                    String value = settingRoot.getAttribute(key);
                    if ("false".equalsIgnoreCase(value)) {
                        AppSettings.getInstance(context).setCustomWallpaper(false);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("install", "get theme base dimension exception: " + e.toString());
        }
    }

    /**
     * Raises the installing flag, broadcasts the finish-lock intent action, and turns the screen
     * lock on if it was off.
     */
    public static void dismissLockScreen() {
        AppSettings settings = AppSettings.getInstance(RRLSApplication.getAppContext());
        installing = true;

        Intent intent = new Intent("com.qihoo360.launcher.screenlock.ACTION_FINISH_LOCK");
        RRLSApplication.getAppContext().sendBroadcast(intent);

        if (!settings.isScreenlockEnabled()) {
            settings.setScreenlockEnabled(true);
        }
    }

    /**
     * Ends an install: the screen lock is enabled and saved, wallpaper type 0 and lock wallpaper
     * type 2 are set, the custom wallpaper JPEG is removed, and the installing flag is lowered.
     */
    public static void cleanupWallpaper() {
        AppSettings settings = AppSettings.getInstance(RRLSApplication.getAppContext());
        if (!settings.isScreenlockEnabled()) {
            settings.setScreenlockEnabled(true);
        }
        settings.saveScreenlockEnabled(true);
        settings.setWallpaperType(0);
        settings.setScreenlockWallpaperType(2);
        try {
            String name = "/custom_screenlock_wallpaper.jpeg";
            File file = new File(LockerFiles.getFilesDir2() + name);
            file.delete();
        } catch (Exception e) {
        }
        installing = false;
    }

    /**
     * Clears and re-prepares the theme resource store, makes sure the lock directory exists, then
     * writes the stream's contents into it. Callers pass either a bundled resource stream or a
     * package file stream.
     */
    public static void copyThemeResources(InputStream ins, Context context) {
        ThemeResources.clearThemeResources();
        ThemeResources.prepareThemeResources();

        LockPaths.ensureLockDir(context);
        ThemeResources.writeThemeResources(ins, LockPaths.getLockDir(context));
    }

    /**
     * The default theme's wallpapers are counted from the bundled asset named after the default
     * package; any other theme's are counted by code.
     */
    public static void installThemeFiles(Context context, String code) {
        if (!UpgradeConfig.defaultThemeId.equals(code)) {
            ImageFileUtils.countWallpapers(code);
        } else {
            ImageFileUtils
                    .countWallpapersInAsset(UpgradeConfig.defaultThemeId, UpgradeConfig.defaultThemePackage + ".rtz");
        }
    }

    /**
     * Inserts a new themes-table row whose preview count comes from countAltPreviewsInAsset on the
     * bundled package.
     */
    public static void installLocalTheme(Context context, String code, String name) {

        int thumbCount = ImageFileUtils.countAltPreviewsInAsset(code, name + ".rtz");
        ImageFileUtils.countPreviewsInAsset(code, name + ".rtz");

        saveThemeRecord(context, code, name, thumbCount, true);
    }

    /**
     * Applies the extracted resources and sets the base text size to "2". Callers catch the
     * declared exception and treat it as a failed step.
     */
    public static void initThemeResources(Context context, String code) throws ActionException {

        ThemeResources.applyThemeResources(context);
        AppSettings.getInstance().setBaseTextSize("2");
    }

    /**
     * Updates the cached item, then makes this code the only row marked installed. Every row with
     * theme_installed 1 is first set to -1, and then this code's row is set to 1 with its
     * reinstall flag cleared to -1. Swapping the two updates would reset the new row as well. The
     * method also stores the code as the current screen lock key, copies custom images, and always
     * returns true.
     */
    public static boolean markThemeInstalled(Context context, String code) {
        JSONObject cached = ThemeDataPool.getItem(code);
        ThemeDataTool.applyActionResult(3, cached);

        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();

        values.put("theme_installed", -1);
        resolver.update(LocalThemesColumns.CONTENT_URI, values, "theme_installed=?",
                new String[] { "1"});

        values = new ContentValues();
        values.put("theme_installed", 1);
        values.put("theme_need_reinstalled", -1);
        resolver.update(LocalThemesColumns.CONTENT_URI, values, "code=?",
                new String[] { code});

        AppSettings.getInstance(context).setCurrentScreenlockKey(code);

        copyCustomImages();

        return true;
    }

    /**
     * Refreshes the default theme's existing row from the default package's data resource without
     * touching its installed state. It then writes the theme's data file to storage and reinstalls
     * the theme from the bundled resource when it is the current theme.
     */
    public static void installDefaultTheme(Context context, String code, String name) {

        int DefaultThumbCount = ImageFileUtils.countAltPreviewsInAsset(code, name + ".rtz");
        ImageFileUtils.countPreviewsInAsset(code, name + ".rtz");

        saveThemeRecord(context, code, DefaultThumbCount, false);
        extractThemeData(context, UpgradeConfig.defaultThemeId, UpgradeConfig.defaultThemePackage);
        if (UpgradeConfig.defaultThemeId.equals(ContentCacheHelper.getCurrentThemeId())) {
            installFromStream(
                    context.getClass().getResourceAsStream(UpgradeConfig.defaultThemeFile),
                    context,
                    UpgradeConfig.defaultThemeId);
        }
    }

    /**
     * Runs only when an SD card is mounted: it copies the bundled <name>.data resource to the
     * theme's data file and counts the package's wallpapers. A failed open leaves the file as it
     * is, while other failures delete the partial file. Wallpapers are counted even when the copy
     * failed.
     */
    public static void extractThemeData(Context context, String code, String name) {
        if (SystemInfoMonitor.isSdCardMounted()) {
            File file = LockerFiles.getDataFile(code);
            try {
                copyStream(context.getClass().getResourceAsStream(name + ".data"), new FileOutputStream(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
            }
            ImageFileUtils.countWallpapersInAsset(code, name + ".rtz");
        }
    }

    private static void saveThemeRecord(Context context, String code, int previewCount, boolean insert) {
        saveThemeRecord(context, code, UpgradeConfig.defaultThemePackage, previewCount, insert);
    }

    /**
     * Reads the bundled <name>.data JSON, stores previewCount in it and converts it to table
     * values. Insert mode adds a new row. Update mode drops theme_installed so the row keeps its
     * installed state, updates the row by code, and puts the JSON into the data pool under its
     * lock token. When the read returns null, nothing happens.
     */
    private static void saveThemeRecord(Context context, String code, String name, int previewCount, boolean insert) {
        DataConverter converter = LocalThemeConverter.getInstance();

        JSONObject data = (JSONObject) ThemeStore
                .readThemeStream(context.getClass().getResourceAsStream(name + ".data"));

        try {
            if (data != null) {
                data.put("preview_count", previewCount);

                ContentValues values = (ContentValues) converter.convert(data);

                ContentResolver resolver = context.getContentResolver();
                if (insert) {
                    resolver.insert(LocalThemesColumns.CONTENT_URI, values);
                } else {
                    values.remove("theme_installed");

                    resolver.update(LocalThemesColumns.CONTENT_URI, values, "code=?",
                            new String[] { code});

                    Object lock = ThemeDataPool.getLockToken();
                    try {
                        ThemeDataPool.putItemWithToken(data.getString("code"), data, lock);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 2 MiB chunks until the end of the stream. The nested finally closes out even when
     * closing in throws, and both streams are closed even when a read or write fails.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[2048 * 1024];
        int len;
        try {
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } finally {
                out.close();
            }
        }
    }

    /**
     * Copies each custom image listed in the reloaded theme parameters into the app's custom_image
     * directory, creating it if needed. Each copy is named from the second and third
     * underscore-separated parts of the source name, so x_a_b.png becomes a_b.png. Missing sources
     * are skipped and I/O errors are printed, so the loop carries on.
     */
    private static void copyCustomImages() {
        ParameterStore.loadThemeParameters();
        ArrayList<String> pathNames = ParameterStore.getCustomImagePaths();
        for (int i = 0; i < pathNames.size(); i++) {
            File file = new File(pathNames.get(i));
            String[] name = file.getName().split("_");
            String path1 = "/data/data/com.qihoo360.launcher.screenlock/custom_image/";
            String path2 = path1 + name[1] + "_" + name[2];
            File file2 = new File(path2);
            if (file.exists()) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    File customDir = new File(path1);
                    if (!customDir.exists()) {
                        customDir.mkdirs();
                    }

                    in = new FileInputStream(file);
                    out = new FileOutputStream(file2);
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }

                    out.flush();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
