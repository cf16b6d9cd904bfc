package unnamed;

import static com.qihoo360.launcher.screenlock.Screens.screenOff;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.qihoo360.launcher.screenlock.LockScreenService;
import com.qihoo360.launcher.screenlock.center.settings.SettingActivity;
import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * With its setting on, the lock screen shows the shortcut bar; dragged open, its settings icon opens
 * the settings. A theme's own bar without its own background takes the built-in nine-patch.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutBarTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LockLayerSurface layer;

    /** One frame, drawn on the lock screen's view as the hardware-accelerated path does. */
    private void frame() {
        layer.getOverlayView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
    }

    private void touch(int action, float x, float y) {
        layer.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void theBarDraggedOpenOpensTheSettings() throws Exception {
        app.getSharedPreferences(AppSettings.prefName, Context.MODE_PRIVATE).edit()
                .putBoolean("shortcut_enabled", true).putBoolean("hardware_accel", true).commit();
        Robolectric.buildService(LockScreenService.class).create();
        Intent intent = new Intent(app, LockScreenActivity.class).putExtra("real_start_qihoo_lock", true);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        layer = LockScreenActivity.getLockViewBuilder(lock).currentLayer;
        BaseElement bar = ParameterContainer.getTimeline("shortcut");
        assertNotNull(bar);
        assertEquals(1f, bar.getValue(26), 0f);
        frame();
        float y = bar.getValue(3);
        // only the handle shows at the left edge; dragging it pulls the bar open
        touch(MotionEvent.ACTION_DOWN, 10, y);
        touch(MotionEvent.ACTION_MOVE, 330, y);
        touch(MotionEvent.ACTION_UP, 330, y);
        frame();
        assertEquals(0f, bar.bounds.left, 0f);
        Thread.sleep(350); // a second tap within 300 ms counts as a double tap
        touch(MotionEvent.ACTION_DOWN, 50, y); // the first icon: settings
        touch(MotionEvent.ACTION_UP, 50, y);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        lock.stopUiThread();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aThemesOwnBarWithTheBuiltInBackgroundShowsOnTheLockScreen() throws Exception {
        app.getSharedPreferences(AppSettings.prefName, Context.MODE_PRIVATE).edit().putBoolean("shortcut_enabled", true).commit();
        Robolectric.buildService(LockScreenService.class).create();
        // the theme package, as the theme center downloads it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LockerFiles.ensureDirectories();
        File rtz = LockerFiles.getRtzFile("bar");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(rtz))) {
            zip.putNextEntry(new ZipEntry("theme/theme.xml"));
            zip.write("<theme name=\"Bar\"><layer name=\"main\"><superitem class=\"shortcut\" name=\"bar\" basey=\"200\"/></layer></theme>".getBytes("UTF-8"));
        }
        ThemeInstaller.installFromStream(new FileInputStream(rtz), app, "bar");
        LockScreenActivity lock = screenOff();
        layer = LockScreenActivity.getLockViewBuilder(lock).currentLayer;
        BaseElement bar = ParameterContainer.getTimeline("bar");
        Bitmap shot = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        layer.drawToCanvas(new Canvas(shot));
        // closed, the bar shows its handle at the left edge
        assertEquals(255, Color.alpha(shot.getPixel(10, (int) bar.getValue(3))));
        lock.stopUiThread();
    }
}
