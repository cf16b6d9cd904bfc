/*
 * Tests the online theme center end to end against a local replacement server. serve() copies the
 * sample data into a temporary folder, can add copies of the classic theme, starts the server and
 * empties the download folder. The tests then open the center, list, preview and full-screen
 * activities as a user would reach them. Data arrives on background threads, so the tests poll
 * with waitFor and read the shared static data sources in ThemeDataIteratorFactory by name.
 * Downloads go through the DownloadManager singleton, and the notification service the app starts
 * is run by the test through runStartedService.
 */
package com.qihoo360.launcher.screenlock.center.center;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.local.PreviewFullScreen;
import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;
import com.qihoo360.launcher.screenlock.center.notification.NotificationCenter;
import com.qihoo360.launcher.screenlock.center.view.ExtendListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import unnamed.DownloadManager;
import unnamed.LocalThemesColumns;
import unnamed.LockerFiles;
import unnamed.ScreenLockHelper;
import unnamed.ThemeDataIteratorFactory;

/**
 * Theme center, online side, against the replacement server: channels (and the alert
 * with the server down), paged lists, the online preview, downloads (resumed and failed) and the
 * notification service.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineThemesTest {

    /**
     * Relative to the working directory the tests run from.
     */
    private static final File SAMPLE = new File("stubs/server/data");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every test here needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
    }

    /** Serves the sample data plus `extra` copies of its classic theme (t01, t02, ...). */
    private File serve(int extra) throws Exception {
        Path dir = tmp.newFolder().toPath();
        try (Stream<Path> files = Files.walk(SAMPLE.toPath())) {
            for (Path f : (Iterable<Path>) files::iterator) {
                // Each copy keeps its path relative to the sample root, so the server sees the
                // same tree.
                Path to = dir.resolve(SAMPLE.toPath().relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(to);
                else Files.copy(f, to);
            }
        }
        // Adds codes t01 to t(extra), each a copy of the classic package and descriptor; serve(30)
        // adds t01 to t30.
        for (int i = 1; i <= extra; i++) {
            String code = String.format("t%02d", i);
            Files.copy(dir.resolve("themes/classic.rtz"), dir.resolve("themes/" + code + ".rtz"));
            Files.copy(dir.resolve("themes/classic.json"), dir.resolve("themes/" + code + ".json"));
        }
        ReplacementServer.start(dir.toFile());
        // The download folder's path is fixed at its first use: drop what earlier tests saved there.
        LockerFiles.ensureDirectories();
        // Only plain files are deleted; subfolders of the download folder stay.
        for (File f : LockerFiles.getDownloadDir().listFiles(File::isFile)) {
            f.delete();
        }
        return dir.toFile();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 100 ms, about 10 s. The extra idle after the loop runs any callback
        // posted during the last sleep before the final check.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** The launcher screen, where every visit to the theme center starts. */
    private MainScreenLockCenterActivity openCenter() {
        ScreenLockHelper.putBoolean(app, "FIRST_START_FLAG", false);
        // The manifest's launcher intent, which the tests expect to resolve to the center
        // activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainScreenLockCenterActivity.class, launch).setup().get();
    }

    /** The launcher screen with its online tab selected. */
    private NetWorkScreenLockActivity openOnlineTab() {
        MainScreenLockCenterActivity center = openCenter();
        // Tab 1 is the online tab; its content activity is read straight from the center.
        center.getTabHost().setCurrentTab(1);
        return (NetWorkScreenLockActivity) center.getCurrentContent();
    }

    /** The "all themes" list (a category strip's title opens it the same way). */
    private MainCenterActivity openList() throws Exception {
        // The center is opened first and its result dropped; the list is then built as an activity
        // of its own.
        openCenter();
        MainCenterActivity list = Robolectric.buildActivity(MainCenterActivity.class,
                new Intent(app, MainCenterActivity.class)).setup().get();
        // The list counts as loaded once the newest-themes data source holds at least one item.
        waitFor(() -> ThemeDataIteratorFactory.get("center_newest_theme_data").getCount() > 0);
        return list;
    }

    private CenterPreviewActivity openPreview(int position) {
        Bundle bundle = new Bundle();
        // The preview takes a position within a named data source, plus the title of the screen it
        // came from.
        bundle.putInt("lockscreen_icon_position", position);
        bundle.putString("lockscreen_data_resource", "center_newest_theme_data");
        bundle.putString("parent_name", app.getString(R.string.tab_lockscreen_home));
        return Robolectric.buildActivity(CenterPreviewActivity.class,
                new Intent(app, CenterPreviewActivity.class).putExtra("base_information_for_preview", bundle))
                .setup().get();
    }

    /** The host runs the notification service the app asked for. */
    private NotificationCenter runStartedService() {
        Intent service = shadowOf(app).getNextStartedService();
        // Skips other started services until the notification service. If none was started, the
        // loop runs off the queue and fails.
        while (!NotificationCenter.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        // The service is created and given its start intent with flags 0 and start id 1.
        return Robolectric.buildService(NotificationCenter.class, service).create().startCommand(0, 1).get();
    }

    /** A swipe up on the list, then a fling near its end. */
    private static void flingToEnd(ExtendListView grid) {
        long t = SystemClock.uptimeMillis();
        // A down at y 500 and an up at y 100, with no moves between them, make a 400 px swipe
        // upward.
        grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        grid.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // The fling state goes straight to the grid's scroll listener.
        shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
    }

    @Test
    public void channelsWithTheServerDownShowTheAlertAndRetryLoadsThem() throws Exception {
        NetWorkScreenLockActivity online = openOnlineTab();
        View alert = online.findViewById(R.id.network_main_alert);
        // No server is running yet, so the channel load fails and the alert has to appear.
        waitFor(() -> alert.getVisibility() == View.VISIBLE);
        serve(0);
        // With the server now up, the refresh button loads the channels.
        online.findViewById(R.id.btn_channel_refresh).performClick();
        waitFor(() -> ((LinearLayout) online.findViewById(R.id.network_channel_layout)).getChildCount() > 0);
        assertEquals(View.GONE, alert.getVisibility());
    }

    @Test
    public void listLoadsTheNextPageWhenFlungNearItsEnd() throws Exception {
        serve(30);
        MainCenterActivity list = openList();
        // With 30 extra themes, the first page holds 21 items.
        assertEquals(21, ThemeDataIteratorFactory.get("center_newest_theme_data").getCount());
        ExtendListView grid = (ExtendListView) ((View) list.getCurrentContent()).findViewById(R.id.boothGrid);
        flingToEnd(grid);
        // The second page brings the total to 33.
        waitFor(() -> ThemeDataIteratorFactory.get("center_newest_theme_data").getCount() == 33);
        // Every page is in: another fling asks for nothing more.
        flingToEnd(grid);
        // A fixed wait instead of polling, because the expected result is that nothing changes.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(33, ThemeDataIteratorFactory.get("center_newest_theme_data").getCount());
    }

    @Test
    public void onlinePreviewShowsTheServersPreviews() throws Exception {
        serve(0);
        openList();
        CenterPreviewActivity preview = openPreview(0);
        assertFalse(preview.isFinishing());
        // At least two gallery pages for the first theme.
        assertTrue(((Gallery) preview.findViewById(R.id.previewGallery)).getAdapter().getCount() >= 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onlineTabsPreviewShowsTheServersPictureAndOpensItFullScreen() throws Exception {
        File data = serve(0);
        NetWorkScreenLockActivity online = openOnlineTab();
        LinearLayout channels = (LinearLayout) online.findViewById(R.id.network_channel_layout);
        // Waits until the first channel exists and its list holds at least one cell.
        waitFor(() -> channels.getChildCount() > 0
                && ((ViewGroup) channels.getChildAt(0).findViewById(R.id.net_channel_list)).getChildCount() > 0);
        // The first cell's theme gets a second picture, red over blue, that only the server has.
        File rtz = new File(data, "themes/" + ThemeDataIteratorFactory.get("classic").getItemAt(0).optString("code") + ".rtz");
        File old = new File(data, "old.rtz");
        Files.move(rtz.toPath(), old.toPath());
        try (ZipFile in = new ZipFile(old); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(rtz))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                out.putNextEntry(new ZipEntry(e.getName()));
                if (e.getName().equals("preview/2.png")) {
                    // Pixels are row-major, so filling the first half red colours the top 40 of
                    // the 80 rows and the rest blue.
                    int[] pixels = new int[48 * 80];
                    Arrays.fill(pixels, 0, pixels.length / 2, Color.RED);
                    Arrays.fill(pixels, pixels.length / 2, pixels.length, Color.BLUE);
                    Bitmap.createBitmap(pixels, 48, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    // Every other entry is copied as it is, under the same name.
                    in.getInputStream(e).transferTo(out);
                }
            }
        }
        // A tap on that cell (the gesture listener hit-tests screen points).
        View cell = ((ViewGroup) channels.getChildAt(0).findViewById(R.id.net_channel_list)).getChildAt(0);
        int[] at = new int[2];
        cell.getLocationOnScreen(at);
        // The centre of the cell in screen coordinates, sent to its parent, where the gesture
        // listener does the hit test.
        float x = at[0] + cell.getWidth() / 2f, y = at[1] + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        ((View) cell.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ((View) cell.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Gives the tap 400 ms of looper time to be recognised and to start the preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CenterPreviewActivity.class.getName(), open.getComponent().getClassName());
        CenterPreviewActivity preview = Robolectric.buildActivity(CenterPreviewActivity.class, open).setup().get();
        // Page 3: the detail page, then the two pictures.
        Gallery gallery = (Gallery) preview.findViewById(R.id.previewGallery);
        // Selection 2 is the third page.
        gallery.setSelection(2);
        waitFor(() -> showsRedOverBlue(gallery));
        t = SystemClock.uptimeMillis();
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, gallery.getWidth() / 2, gallery.getHeight() / 2, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, gallery.getWidth() / 2, gallery.getHeight() / 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent full = shadowOf(preview).getNextStartedActivity();
        assertEquals(PreviewFullScreen.class.getName(), full.getComponent().getClassName());
        View screen = Robolectric.buildActivity(PreviewFullScreen.class, full).setup().get().getWindow().getDecorView();
        // The full-screen view has to show the same server-only picture.
        waitFor(() -> showsRedOverBlue(screen));
    }

    private static boolean showsRedOverBlue(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // Samples the centre column at a quarter and at three quarters of the height: red above
        // the midline and blue below it.
        return shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 4) == Color.RED
                && shot.getPixel(shot.getWidth() / 2, shot.getHeight() * 3 / 4) == Color.BLUE;
    }

    @Test
    public void downloadSavesThePackageAndItsData() throws Exception {
        File data = serve(0);
        openList();
        // The code of the first item in the newest list, which openPreview(0) shows.
        String code = ThemeDataIteratorFactory.get("center_newest_theme_data").getItemAt(0).optString("code");
        CenterPreviewActivity preview = openPreview(0);
        // The left button starts the download and asks for the notification service, which the
        // test then runs.
        preview.findViewById(R.id.preview_left_btn).performClick();
        runStartedService();
        // Done means the data file exists and the latest toast ends with the success text.
        waitFor(() -> LockerFiles.getDataFile(code).exists()
                && String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(app.getString(R.string.toast_download_success)));
        // The saved package must match the served one byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(data, "themes/" + code + ".rtz").toPath()),
                Files.readAllBytes(LockerFiles.getRtzFile(code).toPath()));
    }

    @Test
    public void interruptedDownloadResumesWithRange() throws Exception {
        File data = serve(0);
        // The local file starts as the first half of the served package.
        byte[] whole = Files.readAllBytes(new File(data, "themes/classic.rtz").toPath());
        File dest = LockerFiles.getRtzFile("classic");
        LockerFiles.ensureDirectories();
        try (FileOutputStream out = new FileOutputStream(dest)) {
            out.write(Arrays.copyOf(whole, whole.length / 2));
        }
        String url = "http://api.mobile.example/themes/classic.rtz?pkg=com.qihoo360.launcher.screenlock";
        // start registers the URL, destination, type and an empty checksum; startDownload begins
        // the transfer.
        DownloadManager.getInstance().start(url, dest.getAbsolutePath(), "download_theme", "");
        DownloadManager.getInstance().startDownload(url);
        // The transfer has ended once the file reaches the full length, and its bytes must match
        // the whole package.
        waitFor(() -> dest.length() == whole.length);
        assertArrayEquals(whole, Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void downloadWithAWrongChecksumFails() throws Exception {
        serve(0);
        File dest = LockerFiles.getRtzFile("classic");
        LockerFiles.ensureDirectories();
        String url = "http://api.mobile.example/themes/classic.rtz?pkg=com.qihoo360.launcher.screenlock";
        // Registers the download with the given checksum; afterwards the file must not exist.
        DownloadManager.getInstance().start(url, dest.getAbsolutePath(), "download_theme", "0123456789abcdef0123456789abcdef");
        DownloadManager.getInstance().startDownload(url);
        // A fixed wait, since the expected outcome is an absent file rather than a state to poll
        // for.
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dest.exists());
    }

    @Test
    public void notificationServiceShowsTheDownloadAndStopsWhenIdle() throws Exception {
        serve(0);
        File dest = LockerFiles.getRtzFile("night");
        LockerFiles.ensureDirectories();
        String url = "http://api.mobile.example/themes/night.rtz?pkg=com.qihoo360.launcher.screenlock";
        DownloadManager.getInstance().start(url, dest.getAbsolutePath(), "download_theme", "");
        // Action type 2 with the URL and theme name asks the service to show that download.
        app.startService(new Intent(app, NotificationCenter.class).putExtra("ACTION_TYPE", 2)
                .putExtra("url", url).putExtra("theme_name", "Night"));
        NotificationCenter service = runStartedService();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification is taken down when the download is done: look after each message.
        boolean shown = false;
        // Runs until the file exists and the service has stopped itself, for at most 200 rounds of
        // 50 ms.
        for (int i = 0; i < 200 && !(dest.exists() && shadowOf(service).isStoppedBySelf()); i++) {
            while (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                shown |= !shadowOf(manager).getAllNotifications().isEmpty();
            }
            Thread.sleep(50);
        }
        assertTrue(shown);
        assertTrue(dest.exists() && shadowOf(service).isStoppedBySelf());
    }
    /** An older local copy of the server's classic theme: its row and its package. */
    private void keepOldClassic() throws Exception {
        // A local row for classic at version 0.5 with rank 1.
        ContentValues row = new ContentValues();
        row.put("code", "classic");
        row.put("name", "Classic Blue");
        row.put("versionName", "0.5");
        row.put("rank", "1");
        row.put("theme_debug", -1);
        app.getContentResolver().insert(LocalThemesColumns.CONTENT_URI, row);
        // The package's content only needs to exist locally.
        Files.write(LockerFiles.getRtzFile("classic").toPath(), "old".getBytes());
    }

    /** Aurora on the server at `version`, packaged as the sample theme `from`, newest of all. */
    private static void offerAurora(File data, String version, String from) throws Exception {
        Path themes = data.toPath().resolve("themes");
        // The aurora package is a copy of the package named by `from`, so each version has
        // different bytes.
        Files.copy(themes.resolve(from + ".rtz"), themes.resolve("aurora.rtz"), StandardCopyOption.REPLACE_EXISTING);
        Files.write(themes.resolve("aurora.json"), ("{\"name\": \"Aurora\", \"versionName\": \"" + version
                + "\", \"updateTime\": \"2026-04-01 10:00:00\", \"category\": \"nature\","
                + " \"app_lowest_version\": \"1\", \"resolution\": \"480x800\"}").getBytes());
    }

    /**
     * Aurora 1.0 downloaded through its online preview, then 2.0 on the server: on the next visit
     * its preview's left button offers the update; a click backs the old package up and downloads.
     */
    private void clickUpdate(File data) throws Exception {
        offerAurora(data, "1.0", "classic");
        openList();
        CenterPreviewActivity preview = openPreview(0);
        preview.findViewById(R.id.preview_left_btn).performClick();
        runStartedService();
        Button middle = (Button) preview.findViewById(R.id.preview_middle_btn);
        // The middle button reading install marks the 1.0 download as finished.
        waitFor(() -> middle.isShown() && app.getString(R.string.preview_install).equals(middle.getText().toString()));
        // Version 2.0 is packed from night, so its bytes differ from the 1.0 package.
        offerAurora(data, "2.0", "night");
        openList();
        // Opening the list again reloads the data, so the preview can compare the local version
        // with the server's.
        Button left = (Button) openPreview(0).findViewById(R.id.preview_left_btn);
        assertEquals(app.getString(R.string.preview_update), left.getText().toString());
        left.performClick();
        // The old package is backed up at the click, before the notification service runs the
        // download.
        assertTrue(LockerFiles.getBackupRtzFile("aurora").exists());
    }

    @Test
    public void updateReplacesTheOlderPackage() throws Exception {
        File data = serve(0);
        clickUpdate(data);
        // Runs the notification service the update click asked for.
        runStartedService();
        // The toast is the theme name directly followed by the update success text.
        waitFor(() -> ("Aurora" + app.getString(R.string.toast_update_success)).equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(Files.readAllBytes(new File(data, "themes/aurora.rtz").toPath()),
                Files.readAllBytes(LockerFiles.getRtzFile("aurora").toPath()));
    }

    @Test
    public void failedUpdateRestoresTheOldPackage() throws Exception {
        File data = serve(0);
        clickUpdate(data);
        // The server is stopped before the update download runs, so the download cannot succeed.
        ReplacementServer.stop();
        runStartedService();
        // The backup vanishing marks the restore as done. The restored package must equal the 1.0
        // package, which was copied from classic.
        waitFor(() -> !LockerFiles.getBackupRtzFile("aurora").exists());
        assertArrayEquals(Files.readAllBytes(new File(data, "themes/classic.rtz").toPath()),
                Files.readAllBytes(LockerFiles.getRtzFile("aurora").toPath()));
    }

    @Test
    public void localTabTakesTheServersRankAndUpdateFlag() throws Exception {
        serve(0);
        keepOldClassic();
        openCenter();
        // The local row's rank changes from 1 to the server's 4.0 once the center has synced.
        waitFor(() -> "4.0".equals(localRank()));
        // The update flag is set because the local version 0.5 is older than the server's.
        assertEquals(1, ThemeDataIteratorFactory.get("local_theme_data").getItemByCode("classic").optInt("theme_update"));
    }

    private String localRank() {
        try (Cursor c = app.getContentResolver().query(LocalThemesColumns.CONTENT_URI, new String[] {"rank"},
                "code=?", new String[] {"classic"}, null)) {
            // Null when the classic row does not exist.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
