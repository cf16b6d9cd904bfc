/*
 * Robolectric tests that drive the local side of the lock-screen theme center. setUp writes two
 * zipped theme packages, their JSON metadata and a preview image into the download folder.
 * openCenter launches the center twice: the first visit imports the packages into the local theme
 * provider, and the second lists them. openPreview then opens the preview screen at one theme's
 * position. Tests click buttons and confirm dialogs, then poll with waitFor until background work
 * shows up in provider rows, files, dialogs or broadcasts. State is shared through static members
 * such as ThemeDataIteratorFactory and ThemeApplier, so later steps rely on what openCenter has
 * loaded.
 */
package com.qihoo360.launcher.screenlock.center.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TabHost;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.Screens;
import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;
import com.qihoo360.launcher.screenlock.core.WelcomeLauncherActivity;
import com.qihoo360.launcher.screenlock.policy.ChooseLockGeneric;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.ConfirmDialog;
import unnamed.LocalThemesColumns;
import unnamed.LockPaths;
import unnamed.LockerFiles;
import unnamed.PreviewActionClickListener;
import unnamed.ScreenLockHelper;
import unnamed.ThemeApplier;
import unnamed.ThemeDataIteratorFactory;
import unnamed.UpgradeConfig;

/**
 * Theme center, local side: the launcher screen, the local theme list with two .rtz
 * packages made in the download folder beside the built-in theme, the random cell, the preview,
 * apply (also of a password theme) and delete (also of the last theme).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalThemesTest {

    /**
     * Set fresh in setUp before each test and used as the context for settings, the package
     * manager and broadcasts.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Storage is marked mounted before the folders are made and the packages are written, so
        // these steps have storage to work on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LockerFiles.ensureDirectories();
        // Theme 101 is an ordinary theme; 102 adds a lock_mode attribute, which is what the
        // password test relies on.
        makeTheme("101", "Blue", "");
        makeTheme("102", "Safe", " lock_mode=\"password\"");
    }

    /** A theme package as the server ships it: <code>.rtz and <code>.data in the download folder. */
    private static void makeTheme(String code, String name, String lockMode) throws Exception {
        // The package holds theme/theme.xml and preview/1.png, and its path comes from LockerFiles
        // for the given code.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(LockerFiles.getRtzFile(code)))) {
            zip.putNextEntry(new ZipEntry("theme/theme.xml"));
            // lockMode starts with a space so it lands as its own attribute, giving for 102:
            // <theme name="Safe" resolution="480x800" lock_mode="password">.
            zip.write(("<theme name=\"" + name + "\" resolution=\"480x800\"" + lockMode
                    + "><layer name=\"main\"/></theme>").getBytes("UTF-8"));
            // This entry holds only the four PNG signature bytes, not a whole image.
            zip.putNextEntry(new ZipEntry("preview/1.png"));
            zip.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        try (FileOutputStream out = new FileOutputStream(LockerFiles.getDataFile(code))) {
            // The code and name match the package, file points at themes/<code>.rtz, and
            // preview_count is 1 to match the single preview image written next.
            out.write(("{\"code\":\"" + code + "\",\"name\":\"" + name + "\",\"file\":\"themes/" + code
                    + ".rtz\",\"versionName\":\"1.0\",\"app_lowest_version\":\"1\",\"size\":\"1K\","
                    + "\"downloads\":\"3\",\"rank\":\"4\",\"author\":\"me\",\"summary\":\"s\",\"preview_count\":1}").getBytes("UTF-8"));
        }
        // The download saved the package's preview image beside it.
        try (FileOutputStream out = new FileOutputStream(new File(LockerFiles.getPreviewsDownloadDir(),
                LockerFiles.getLockPreviewName(code, 1)))) {
            // Only the signature bytes again; the full-screen test overwrites this file with a
            // real PNG before opening the center.
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
    }

    /**
     * Polls up to 100 rounds, each draining the main looper and then sleeping 100 ms, so it waits
     * about ten seconds at most and stops early once the condition holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // A last idle runs callbacks posted by the final background step; the assertion then fails
        // the test if the condition never came true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * The launcher icon, after the first run: the theme center with its local tab. A visit imports
     * the packages of the download folder in the background; the next visit lists them.
     */
    private MainScreenLockCenterActivity openCenter() throws Exception {
        // Clearing this flag keeps the center from starting the welcome screen, which a fresh
        // start does (see the first test).
        ScreenLockHelper.putBoolean(app, "FIRST_START_FLAG", false);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // First visit, used only to start the import; its activity is dropped, and the wait is for
        // three provider rows: the built-in theme plus the two packages.
        Robolectric.buildActivity(MainScreenLockCenterActivity.class, launch).setup();
        waitFor(() -> rows() >= 3);
        // The second visit is the one returned, by then listing the imported themes.
        MainScreenLockCenterActivity center = (MainScreenLockCenterActivity) Robolectric
                .buildActivity(MainScreenLockCenterActivity.class, launch).setup().get();
        // The null check comes first so that getCount is not called before the list exists; at
        // least three items are needed before tests look themes up by code.
        waitFor(() -> ThemeDataIteratorFactory.get("local_theme_data") != null
                && ThemeDataIteratorFactory.get("local_theme_data").getCount() >= 3);
        return center;
    }

    private LocalPreviewActivity openPreview(String code) {
        // Stays -1 when the code is not listed; if the code appears more than once, the last match
        // wins.
        int position = -1;
        for (int i = 0; i < ThemeDataIteratorFactory.get("local_theme_data").getCount(); i++) {
            if (code.equals(ThemeDataIteratorFactory.get("local_theme_data").getItemAt(i).optString("code"))) {
                position = i;
            }
        }
        Bundle bundle = new Bundle();
        // The bundle tells the preview which shared list to read and which item to show;
        // parent_name is the local tab's label.
        bundle.putInt("lockscreen_icon_position", position);
        bundle.putString("lockscreen_data_resource", "local_theme_data");
        bundle.putString("parent_name", app.getString(R.string.tab_lockscreen_local));
        Intent intent = new Intent(app, LocalPreviewActivity.class).putExtra("base_information_for_preview", bundle);
        return Robolectric.buildActivity(LocalPreviewActivity.class, intent).setup().get();
    }

    /** The application bar's delete button (added in code, without an id). */
    private static void clickDelete(LocalPreviewActivity preview) {
        // The delete button has no id, so it is found as the first child whose click listener is a
        // PreviewActionClickListener.
        ViewGroup buttons = (ViewGroup) preview.findViewById(R.id.applicationbar_btn_layout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (shadowOf(buttons.getChildAt(i)).getOnClickListener() instanceof PreviewActionClickListener) {
                buttons.getChildAt(i).performClick();
                return;
            }
        }
        // Reached only when no child of the button bar has that listener.
        throw new AssertionError("no delete button");
    }

    private static int rows() {
        // Counts provider rows, reading only the code column; a null cursor counts as zero.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LocalThemesColumns.CONTENT_URI,
                new String[] {"code"}, null, null, null)) {
            return c == null ? 0 : c.getCount();
        }
    }

    private static boolean installed(String code) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LocalThemesColumns.CONTENT_URI,
                new String[] {"theme_installed"}, "code=?", new String[] {code}, null)) {
            // True only when a row exists for the code and its theme_installed column is 1; a
            // missing row or any other value gives false.
            return c != null && c.moveToFirst() && c.getInt(0) == 1;
        }
    }

    @Test
    public void firstRunShowsTheWelcomeScreenOnce() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity center = Robolectric.buildActivity(MainScreenLockCenterActivity.class, launch).setup().get();
        // The welcome screen is started for a result by the center.
        Intent welcome = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(WelcomeLauncherActivity.class.getName(), welcome.getComponent().getClassName());
        // The welcome screen is run through pause, stop and destroy before the second launch,
        // which must then start nothing.
        Screens.start(WelcomeLauncherActivity.class, welcome).pause().stop().destroy();
        center.finish();
        Activity again = Robolectric.buildActivity(MainScreenLockCenterActivity.class, launch).setup().get();
        assertEquals(null, shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void launcherScreenHasLocalAndOnlineTabs() throws Exception {
        MainScreenLockCenterActivity center = openCenter();
        TabHost tabs = center.getTabHost();
        // Two tabs, with the local one (index 0) current and showing LockScreenLocalActivity.
        assertEquals(2, tabs.getTabWidget().getTabCount());
        assertEquals(0, tabs.getCurrentTab());
        assertTrue(center.getCurrentContent() instanceof LockScreenLocalActivity);
    }

    @Test
    public void localTabListsBuiltInAndDownloadedThemes() throws Exception {
        LockScreenLocalActivity local = (LockScreenLocalActivity) openCenter().getCurrentContent();
        ListView grid = (ListView) local.findViewById(R.id.boothGrid);
        // Built-in theme first, then the two packages; three per row (plus the random cell).
        assertEquals(UpgradeConfig.defaultThemeId, ThemeDataIteratorFactory.get("local_theme_data").getItemAt(0).optString("code"));
        // The adapter counts rows of cells, not themes, so only a non-empty grid is checked.
        assertTrue(grid.getAdapter().getCount() >= 1);
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void themeCellsKeepTheirMarksOnASmallScreen() throws Exception {
        LockScreenLocalActivity local = (LockScreenLocalActivity) openCenter().getCurrentContent();
        ListView grid = (ListView) local.findViewById(R.id.boothGrid);
        // Builds the first row after any header views, then checks that the left cell's mark has a
        // positive width and height under the small-screen qualifiers.
        View row = grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid);
        View mark = row.findViewById(R.id.leftLockIcon).findViewById(R.id.angleMessage);
        assertTrue(mark.getLayoutParams().width > 0 && mark.getLayoutParams().height > 0);
    }

    @Test
    public void randomCellSwitchesRandomThemesOnAndOff() throws Exception {
        LockScreenLocalActivity local = (LockScreenLocalActivity) openCenter().getCurrentContent();
        // These static flags are set before the tap and are not reset by setUp.
        ThemeApplier.conflict = true;
        ThemeApplier.canApply = false;
        ListView grid = (ListView) local.findViewById(R.id.boothGrid);
        View row = grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid);
        // The random cell is the middle cell of the first row.
        View randomCell = row.findViewById(R.id.middleLockIcon).findViewById(R.id.iconBackground);
        randomCell.performClick();
        // The first tap must give a nonzero random switch mode; the second must turn it back to 0.
        assertNotEquals(0, ScreenLockHelper.getRandomSwitchMode(app));
        randomCell.performClick();
        assertEquals(0, ScreenLockHelper.getRandomSwitchMode(app));
    }

    @Test
    public void previewShowsThePackagesPreviews() throws Exception {
        openCenter();
        // The preview must stay open for theme 101.
        LocalPreviewActivity preview = openPreview("101");
        assertFalse(preview.isFinishing());
        // The detail page plus the package's preview image.
        assertTrue(((android.widget.Gallery) preview.findViewById(R.id.previewGallery)).getAdapter().getCount() >= 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappedPreviewPictureOpensFullScreenShowingIt() throws Exception {
        // The package's picture: red over blue, saved where the download saves it.
        int[] pixels = new int[48 * 80];
        // 48 × 80 = 3840 pixels, so the first 1920, rows 0 to 39, are red and the rest blue.
        Arrays.fill(pixels, 0, pixels.length / 2, Color.RED);
        Arrays.fill(pixels, pixels.length / 2, pixels.length, Color.BLUE);
        Bitmap picture = Bitmap.createBitmap(pixels, 48, 80, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(LockerFiles.getPreviewsDownloadDir(),
                LockerFiles.getLockPreviewName("101", 1)))) {
            // Overwrites setUp's four-byte placeholder before the center imports the theme.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        openCenter();
        LocalPreviewActivity preview = openPreview("101");
        Gallery gallery = (Gallery) preview.findViewById(R.id.previewGallery);
        // The gallery moves on from the detail page to the first picture, which is tapped.
        gallery.setSelection(1);
        Screens.idle();
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the gallery's centre make a tap.
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, gallery.getWidth() / 2, gallery.getHeight() / 2, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, gallery.getWidth() / 2, gallery.getHeight() / 2, 0));
        // The tap is expected to start PreviewFullScreen from the preview.
        PreviewFullScreen full = Screens.next(preview, PreviewFullScreen.class).get();
        View screen = full.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Redraws the window each round until the pixel a quarter of the way down is red and the
        // one three quarters down is blue, meaning the picture is shown with its red half above
        // its blue half.
        waitFor(() -> {
            screen.draw(new Canvas(shot));
            return shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 4) == Color.RED
                    && shot.getPixel(shot.getWidth() / 2, shot.getHeight() * 3 / 4) == Color.BLUE;
        });
    }

    @Test
    public void applyUnpacksTheThemeIntoCurrentLock() throws Exception {
        openCenter();
        LocalPreviewActivity preview = openPreview("101");
        // The middle button applies; the wait lasts until 101 is marked installed and the latest
        // dialog has closed.
        preview.findViewById(R.id.preview_middle_btn).performClick();
        waitFor(() -> installed("101") && !ShadowDialog.getLatestDialog().isShowing());
        // Applying must leave a theme xml at the path LockPaths gives.
        assertTrue(new File(LockPaths.getThemeXmlPath(app)).exists());
    }

    @Test
    public void applyingAPasswordThemeAsksForAPasswordFirst() throws Exception {
        openCenter();
        LocalPreviewActivity preview = openPreview("102");
        preview.findViewById(R.id.preview_middle_btn).performClick();
        // Theme 102 has the password lock mode, so applying first starts ChooseLockGeneric and
        // leaves the theme not yet installed.
        Intent next = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(ChooseLockGeneric.class.getName(), next.getComponent().getClassName());
        assertFalse(installed("102"));
    }

    /** A theme under development: its package in the debug folder is listed without a download. */
    @Test
    public void aDebugThemeIsListedBesideTheBuiltInOne() throws Exception {
        openCenter();
        // Copies package 101 into the debug folder as Fresh.rtz, with no .data file; the test
        // expects it listed as Fresh, although the theme.xml inside names it Blue.
        Files.copy(LockerFiles.getRtzFile("101").toPath(), new File(LockerFiles.getDebugDir(), "Fresh.rtz").toPath());
        // Cleared so that only broadcasts sent from here on are matched.
        shadowOf(app).clearBroadcastIntents();
        openCenter();
        // the visit's preparation announces refreshed local data when its scan is done
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(
                sent -> "com.qihoo360.launcher.screenlock.intent.action.local_data_need_refresh".equals(sent.getAction())));
        // A third visit reads the data refreshed by the scan.
        openCenter();
        waitFor(() -> listed("Fresh"));
        // The built-in theme must still be listed, under the name Default.
        assertTrue(listed("Default"));
    }

    private static boolean listed(String name) {
        // Matches on the name field of each item, stopping at the first hit.
        for (int i = 0; i < ThemeDataIteratorFactory.get("local_theme_data").getCount(); i++) {
            if (name.equals(ThemeDataIteratorFactory.get("local_theme_data").getItemAt(i).optString("name"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void deleteRemovesTheThemeFiles() throws Exception {
        openCenter();
        LocalPreviewActivity preview = openPreview("101");
        clickDelete(preview);
        // The delete click shows a ConfirmDialog, and its confirm button starts the deletion.
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_confirm).performClick();
        // Waits until the package file is gone and the dialog has closed; then its .data file must
        // be gone too.
        waitFor(() -> !LockerFiles.getRtzFile("101").exists() && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(LockerFiles.getDataFile("101").exists());
    }

    @Test
    public void deletingTheLastInstalledThemeReappliesTheBuiltInOne() throws Exception {
        openCenter();
        LocalPreviewActivity preview = openPreview("101");
        // Applies 101 first so it is the installed theme when it is deleted.
        preview.findViewById(R.id.preview_middle_btn).performClick();
        waitFor(() -> installed("101") && !ShadowDialog.getLatestDialog().isShowing());
        // The preview is opened again after the apply.
        preview = openPreview("101");
        clickDelete(preview);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_confirm).performClick();
        // Deleting the installed theme must leave the built-in theme,
        // UpgradeConfig.defaultThemeId, marked installed.
        waitFor(() -> installed(UpgradeConfig.defaultThemeId) && !ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ThemeDataIteratorFactory.get("local_theme_data"));
    }

    @Test
    public void deletingAThemeInstalledAsAnAppGoesToTheSystemUninstallScreen() throws Exception {
        // Registers an installed app whose package name ends in theme101, so the center treats
        // theme 101 as installed as an app.
        PackageInfo themeApp = new PackageInfo();
        themeApp.packageName = "com.qihoo360.launcher.locktheme.theme101";
        themeApp.applicationInfo = new ApplicationInfo();
        themeApp.applicationInfo.packageName = themeApp.packageName;
        shadowOf(app.getPackageManager()).installPackage(themeApp);
        openCenter();
        LocalPreviewActivity preview = openPreview("101");
        clickDelete(preview);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_confirm).performClick();
        // Confirming must start the system uninstall screen for that package, with data
        // package:<name>.
        Intent uninstall = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + themeApp.packageName, uninstall.getDataString());
        // The package file stays in place, since the removal is left to the system screen.
        assertTrue(LockerFiles.getRtzFile("101").exists());
    }
}
