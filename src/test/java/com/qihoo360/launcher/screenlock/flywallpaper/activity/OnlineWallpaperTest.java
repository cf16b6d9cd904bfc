/*
 * Robolectric tests for the online wallpaper screens against ReplacementServer. setUp marks
 * storage as mounted with free space, makes Wi-Fi the active network, copies the sample wallpapers
 * tree into a temporary folder and starts the server on that copy; tearDown stops the server.
 * tapNature opens the category list and taps its single row, and nature() builds the grid from
 * that intent. Grid items are read back from the WallpaperListState singleton. Polling uses
 * waitFor from LocalWallpaperTest.
 */
package com.qihoo360.launcher.screenlock.flywallpaper.activity;

import static com.qihoo360.launcher.screenlock.flywallpaper.activity.LocalWallpaperTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.stream.Stream;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import server.ReplacementServer;
import unnamed.CategoryItem;
import unnamed.WallpaperInfo;
import unnamed.WallpaperListState;

/**
 * Online wallpapers against the replacement server's sample category "Nature" (two
 * pictures): categories, the error pages, one category's grid and the original's download.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineWallpaperTest {

    /**
     * The rule gives each test its own folder, so files copied in setUp do not outlast the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The registered stats leave free and available blocks nonzero; the error test sets them
        // to 0 to get the no-space page.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4096, 4096, 4096);
        network(ConnectivityManager.TYPE_WIFI);
        // A relative path, so it resolves against the directory the tests run in.
        Path sample = new File("stubs/server/data/wallpapers").toPath();
        Path dir = tmp.newFolder().toPath();
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                // Each path is made relative to the sample root and placed under dir/wallpapers.
                // Files.walk visits a directory before its contents, so directories exist before
                // files are copied into them.
                Path to = dir.resolve("wallpapers").resolve(sample.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(to);
                else Files.copy(f, to);
            }
        }
        ReplacementServer.start(dir.toFile());
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
    }

    /** Wi-Fi (named "WIFI", as the viewer checks) or, for -1, no network. */
    private void network(int type) {
        // A null info makes the ConnectivityManager report no active network.
        NetworkInfo info = null;
        if (type >= 0) {
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
            // The type name is set by reflection because the viewer checks it for "WIFI".
            ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    private WallpaperOnlineCategoryListActivity categories() {
        return Robolectric.buildActivity(WallpaperOnlineCategoryListActivity.class).setup().get();
    }

    private static String error(WallpaperOnlineCategoryListActivity a) {
        return ((TextView) a.findViewById(R.id.wallpaper_error_textview)).getText().toString();
    }

    /** The category list, then a tap on its "Nature" row. */
    private Intent tapNature() throws InterruptedException {
        WallpaperOnlineCategoryListActivity a = categories();
        ArrayList list = WallpaperOnlineCategoryListActivity.getCategories(a);
        // Waits until the single category has loaded its cover thumbnail, since the row is tapped
        // next.
        waitFor(() -> list.size() == 1 && ((CategoryItem) list.get(0)).getThumbnail() != null);
        assertEquals("Nature", ((CategoryItem) list.get(0)).getName());
        ListView rows = a.findViewById(R.id.wallpaper_category_listview);
        // Clicks row 0 with the view the adapter gives for it; the started intent is returned for
        // the caller to check or build from.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        return shadowOf(a).getNextStartedActivity();
    }

    private WallpaperOnlineActivity nature() throws InterruptedException {
        WallpaperOnlineActivity a = Robolectric.buildActivity(WallpaperOnlineActivity.class, tapNature()).setup().get();
        waitFor(() -> {
            ArrayList items = WallpaperListState.getInstance().getItems();
            // Both items must have thumbnails before the grid is used.
            return items != null && items.size() == 2 && ((WallpaperInfo) items.get(0)).getThumbnail() != null
                    && ((WallpaperInfo) items.get(1)).getThumbnail() != null;
        });
        return a;
    }

    @Test
    public void categoriesWithCoversOpenTheirGrid() throws Exception {
        Intent next = tapNature();
        assertEquals(WallpaperOnlineActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the category's key, "nature", and its display title.
        assertEquals("nature", next.getStringExtra("category_dominname"));
        assertEquals("Nature", next.getStringExtra("title"));
    }

    @Test
    public void errorPagesForNoCardNoNetworkNoSpaceAndBadAnswer() throws Exception {
        // The checks run in order, with each error page built fresh after one condition changes:
        // removed storage, then no network, then zero free space, then a bad answer.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(app.getString(R.string.error_no_sdcard), error(categories()));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        network(-1);
        assertEquals(app.getString(R.string.error_no_network), error(categories()));

        network(ConnectivityManager.TYPE_WIFI);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4096, 0, 0);
        assertEquals(app.getString(R.string.error_sdcard_no_space), error(categories()));

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4096, 4096, 4096);
        ReplacementServer.stop();
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        bad.createContext("/", ex -> {
            byte[] body = "<html>busy</html>".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        bad.start();
        try {
            WallpaperOnlineCategoryListActivity badAnswer = categories();
            waitFor(() -> app.getString(R.string.failed).equals(error(badAnswer)));
        } finally {
            bad.stop(0);
        }
    }

    @Test
    public void oneCategoryShowsTheGridOfCovers() throws Exception {
        nature();
        // The first item in the sample category is named "hill".
        assertEquals("hill", ((WallpaperInfo) WallpaperListState.getInstance().getItems().get(0)).getName());
    }

    @Test
    public void viewerDownloadsTheOriginalOnWifi() throws Exception {
        WallpaperOnlineActivity grid = nature();
        WallpaperInfo lake = (WallpaperInfo) WallpaperListState.getInstance().getItems().get(1);
        // Opens the viewer on the second item through the grid callback. It then waits until the
        // downloaded file has the item's stated length and the set-wallpaper button is enabled.
        grid.onBitmapReady(lake);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        WallpaperViewDetailImageActivity d = Robolectric.buildActivity(WallpaperViewDetailImageActivity.class, intent).setup().get();
        waitFor(() -> lake.getLocalPath() != null && new File(lake.getLocalPath()).length() == lake.getLength()
                && WallpaperViewDetailImageActivity.getSetWallpaperButton(d).isEnabled());
    }
}
