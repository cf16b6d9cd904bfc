/*
 * Robolectric tests, with native graphics, for the local wallpaper screens. setUp marks external
 * storage as mounted and releases the singleton WallpaperListHolder list, which several tests read
 * through list(). local() builds the grid and waits for its tiles. view() opens the detail viewer
 * with the intent the grid's callback starts. rows() counts content-provider rows. addPicture and
 * delete seed user pictures and drive the viewer's delete dialog. The AppSettings wallpaper types,
 * the provider rows and the wallpaper file in the files directory are the state the assertions
 * read back.
 */
package com.qihoo360.launcher.screenlock.flywallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import com.cooliris.media.CropImage;
import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;
import com.qihoo360.launcher.screenlock.flywallpaper.view.GridWall;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppSettings;
import unnamed.DeviceInfo;
import unnamed.LocalWallpaper;
import unnamed.LocalWallpaperContract;
import unnamed.LockerFiles;
import unnamed.WallpaperListHolder;

/**
 * Local wallpapers: the hub, the preset grid, the system/default/gallery buttons, the
 * viewer, setting and deleting, and outside wallpaper changes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalWallpaperTest {

    private Application app;
    private AppSettings settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The same AppSettings instance that the activities write to, so type changes can be read
        // back directly.
        settings = AppSettings.getInstance(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The holder is shared across tests, so its list is released before each test builds a
        // grid.
        WallpaperListHolder.getInstance().releaseList();
    }

    /**
     * Runs up to 500 rounds. Each round advances the main looper 20 ms of virtual time and sleeps
     * 10 ms so that background threads can progress, giving at most about 10 s of looper time. The
     * condition is checked once more at the end, and the test fails with "timed out" if it is
     * still false.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The local tab as the hub starts it (the hub gives DeviceInfo its context first). */
    private LocalWallpaperActivity local() throws InterruptedException {
        // DeviceInfo gets its context before the activity is built, as the hub would do.
        DeviceInfo.getInstance().setContext(app);
        LocalWallpaperActivity a = Robolectric.buildActivity(LocalWallpaperActivity.class).setup().get();
        GridWall grid = a.findViewById(R.id.local_gridwall);
        waitFor(() -> grid.getMaxBottom() > 0); // the grid has laid out its tiles
        return a;
    }

    /**
     * Returns a raw list; callers cast each element to LocalWallpaper.
     */
    private static ArrayList list() {
        return WallpaperListHolder.getInstance().getList();
    }

    /** Opens the viewer on the given tile, with the intent the grid's tap sends. */
    private WallpaperViewDetailImageActivity view(LocalWallpaperActivity a, int index) throws InterruptedException {
        // Calls the grid's bitmap-ready callback directly instead of tapping a tile, then builds
        // the viewer from the intent it starts and waits until the centre image has a drawable.
        a.onBitmapReady((LocalWallpaper) list().get(index));
        Intent intent = shadowOf(a).getNextStartedActivity();
        WallpaperViewDetailImageActivity d = Robolectric.buildActivity(WallpaperViewDetailImageActivity.class, intent).setup().get();
        waitFor(() -> WallpaperViewDetailImageActivity.getCenterImage(d).getDrawable() != null);
        return d;
    }

    /**
     * Selects only _id with the given selection; a null selection counts every row. The cursor is
     * closed before returning.
     */
    private int rows(String where) {
        Cursor c = app.getContentResolver().query(LocalWallpaperContract.CONTENT_URI, new String[] {"_id"}, where, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void hubFromSettingsShowsLocalAndOnlineTabs() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.wallpaper_setting).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        // The settings screen marks the hub intent with startfromsetting=true.
        assertTrue(intent.getBooleanExtra("startfromsetting", false));
        FlyWallpaperActivity fly = Robolectric.buildActivity(FlyWallpaperActivity.class, intent).setup().get();
        TabHost tabs = fly.findViewById(android.R.id.tabhost);
        assertEquals(LocalWallpaperActivity.class.getName(), content(tabs, "local_tab"));
        assertEquals(WallpaperOnlineCategoryListActivity.class.getName(), content(tabs, "online_tab"));
        tabs.setCurrentTab(1);
        assertEquals("online_tab", tabs.getCurrentTabTag());
        fly.findViewById(R.id.back).performClick();
        assertTrue(fly.isFinishing());
    }

    /**
     * Switches the tab by tag as a side effect, then reads the class of the current child activity
     * from the ActivityGroup that hosts the TabHost.
     */
    private static String content(TabHost tabs, String tag) {
        tabs.setCurrentTabByTag(tag);
        return ((ActivityGroup) tabs.getContext()).getCurrentActivity().getClass().getName();
    }

    @Test
    public void freshInstallShowsThreePresetTiles() throws Exception {
        local();
        // A fresh install shows the three presets, each stored as a row with is_download=1.
        assertEquals(3, list().size());
        assertEquals(3, rows("is_download=1"));
        java.util.Set<String> names = new java.util.HashSet<>();
        for (Object item : list()) {
            names.add(((LocalWallpaper) item).getName());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Blue", "Green", "Orange")), names);
    }

    @Test
    public void systemAndDefaultButtonsSetTheWallpaperType() throws Exception {
        LocalWallpaperActivity a = local();
        a.findViewById(R.id.btn_system_wallpaper).performClick();
        // The system button sets both wallpaper types to 1, and the default button sets both to 0.
        assertEquals(1, settings.getWallpaperType());
        assertEquals(1, settings.getScreenlockWallpaperType());
        assertEquals(app.getString(R.string.set_system_wallpaper_success), ShadowToast.getTextOfLatestToast());

        // An empty custom wallpaper file is created first, so the default button can be seen to
        // remove it.
        File custom = new File(LockerFiles.getFilesDir2(), "custom_screenlock_wallpaper.jpeg");
        new FileOutputStream(custom).close();
        a.findViewById(R.id.btn_default_wallpaper).performClick();
        assertFalse(custom.exists());
        assertEquals(0, settings.getWallpaperType());
        assertEquals(0, settings.getScreenlockWallpaperType());
        assertEquals(app.getString(R.string.restore_default_wallpaper_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPictureIsCroppedToTheScreenAndUsed() throws Exception {
        LocalWallpaperActivity a = local();
        a.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File picture = new File(app.getCacheDir(), "picked.jpg");
        Bitmap big = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            big.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns an 800x600 JPEG as the picked picture's file Uri; the activity must then start
        // CropImage for a result.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());

        // Building CropImage from the crop intent runs the crop during setup, and it sets
        // RESULT_OK. Only the bounds of the output are decoded, and they must equal the display
        // size, so the 800x600 input has been fitted to the screen.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(new File(app.getFilesDir(), "custom_screenlock_wallpaper.jpeg"))) {
            BitmapFactory.decodeStream(in, null, size);
        }
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        assertEquals(dm.widthPixels, size.outWidth);
        assertEquals(dm.heightPixels, size.outHeight);

        // Delivering the crop result with no data switches the wallpaper type to 4.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(4, settings.getWallpaperType());
        assertEquals(app.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewerSwipesToTheNextPictureAndTogglesPanelsAndScale() throws Exception {
        WallpaperViewDetailImageActivity d = view(local(), 1);
        View root = d.findViewById(R.id.rootLayout);
        assertEquals(View.VISIBLE, WallpaperViewDetailImageActivity.getRightView(d).getVisibility());

        // Falls back to 480 when the root has no laid-out width.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        long t = SystemClock.uptimeMillis();
        // A right-to-left swipe. With w=480, x goes 470, then 220, then 10 over 120 ms.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, 200, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w / 2 - 20, 200, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 200, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, 200, 0));
        Bitmap frame = Bitmap.createBitmap(Math.max(w, 1), 800, Bitmap.Config.ARGB_8888);
        // Each round draws the decor view into the frame so that drawing-driven scrolling moves
        // forward, until the viewer shows page 2. That is the last of the three presets, where the
        // right view is hidden.
        waitFor(() -> {
            d.getWindow().getDecorView().draw(new Canvas(frame));
            return d.pageIndex == 2;
        });
        assertEquals(View.INVISIBLE, WallpaperViewDetailImageActivity.getRightView(d).getVisibility());

        // A single tap must toggle the panels; advancing the looper a second lets delayed tap
        // handling run before the check.
        boolean panels = WallpaperViewDetailImageActivity.isPanelVisible(d);
        t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(panels, WallpaperViewDetailImageActivity.isPanelVisible(d));

        int mode = WallpaperViewDetailImageActivity.getCenterImage(d).getAlignMode();
        t = SystemClock.uptimeMillis();
        // Two taps at the same point 100 ms apart act as a double tap and change the image's align
        // mode.
        for (int i = 0; i < 2; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100, MotionEvent.ACTION_DOWN, 100, 300, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100 + 30, MotionEvent.ACTION_UP, 100, 300, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(mode, WallpaperViewDetailImageActivity.getCenterImage(d).getAlignMode());
    }

    @Test
    public void setAsLockWallpaperWritesTheFileAndMarksTheRow() throws Exception {
        WallpaperViewDetailImageActivity d = view(local(), 2);
        // The value from getModifyDate is used as the row's _id in the query below.
        long rowId = ((LocalWallpaper) list().get(2)).getModifyDate();
        Button set = d.findViewById(R.id.button_setwallpaper);
        set.performClick();
        File file = new File(app.getFilesDir(), "custom_screenlock_wallpaper.jpeg");
        // Waits until the wallpaper file has been written and exactly that row is marked current.
        // The button label then changes, and the type becomes 3.
        waitFor(() -> file.length() > 0 && rows("is_current=1 AND _id=" + rowId) == 1);
        assertEquals(app.getString(R.string.already_set_wallpaper), set.getText().toString());
        assertEquals(3, settings.getWallpaperType());
    }

    /** A picture of the user's own (file and thumbnail) with its provider row. */
    private File[] addPicture(String title, boolean current) throws Exception {
        // Writes a 60x100 JPEG as both the picture and its thumbnail, then inserts a provider row
        // pointing at them.
        File[] files = {new File(app.getFilesDir(), title + ".jpg"), new File(app.getFilesDir(), title + "_thumb.jpg")};
        for (File f : files) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("path", files[0].getPath());
        row.put("thumbnail_path", files[1].getPath());
        row.put("is_current", current ? 1 : 0);
        app.getContentResolver().insert(LocalWallpaperContract.CONTENT_URI, row);
        return files;
    }

    /** Opens the viewer on the tile with that title and confirms its delete dialog. */
    private WallpaperViewDetailImageActivity delete(String title, int tiles) throws Exception {
        // The list is released so that the new grid reloads from the provider, including the added
        // rows. The wait for the expected tile count comes before the search by title.
        WallpaperListHolder.getInstance().releaseList();
        LocalWallpaperActivity a = local();
        waitFor(() -> list().size() == tiles);
        int index = 0;
        // Advances until the title matches; a title that is absent runs past the end of the list
        // and throws.
        while (!title.equals(((LocalWallpaper) list().get(index)).getName())) {
            index++;
        }
        WallpaperViewDetailImageActivity d = view(a, index);
        d.findViewById(R.id.wallpaper_delete).performClick();
        // Confirms the most recent dialog with its positive button; idle lets the deletion run.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    @Test
    public void presetsCannotBeDeletedOthersGoWithTheirFiles() throws Exception {
        // Deleting a preset only shows the undeletable toast, and all three rows stay.
        WallpaperViewDetailImageActivity preset = view(local(), 0);
        preset.findViewById(R.id.wallpaper_delete).performClick();
        assertEquals(app.getString(R.string.wallpaper_local_res_undeletable), ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(null));

        // Type 3 is set before the pictures are added, so deleting the current one is treated as
        // deleting the lock wallpaper in use.
        settings.setWallpaperType(3);
        File[] current = addPicture("Current", true);
        File[] other = addPicture("Other", false);
        // Five tiles are the three presets plus the two added pictures; after "Other" is deleted,
        // four remain.
        WallpaperViewDetailImageActivity d = delete("Other", 5);
        assertFalse(other[0].exists());
        assertFalse(other[1].exists());
        assertEquals(4, rows(null));
        assertTrue(d.isFinishing());

        // Deleting the current one first sets the next one as the lock wallpaper.
        File custom = new File(app.getFilesDir(), "custom_screenlock_wallpaper.jpeg");
        WallpaperViewDetailImageActivity c = delete("Current", 4);
        // After "Current" is deleted, its file and row are gone, another row is marked current,
        // and the wallpaper file is rewritten.
        waitFor(() -> !current[0].exists() && rows(null) == 3 && rows("is_current=1") == 1 && custom.length() > 0);
        assertTrue(c.isFinishing());
    }

    @Test
    public void outsideWallpaperChangeClearsTheCurrentMark() throws Exception {
        local();
        ContentValues current = new ContentValues();
        current.put("is_current", 1);
        // Marks the row with resid=0 as current; the broadcasts that follow must clear every
        // current mark.
        app.getContentResolver().update(LocalWallpaperContract.CONTENT_URI, current, "resid=0", null);
        assertEquals(1, rows("is_current=1"));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows("is_current=1"));
    }
}
