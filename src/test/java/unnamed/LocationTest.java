/*
 * Covers both routes of the theme action "locate". With GPS enabled, a simulated fix lands in
 * slots 17 and 18 as degrees times one million. With GPS and network off, the test gives the phone
 * a GSM cell on an EDGE network and starts a local replacement server reading data from
 * stubs/server/data. It writes a one-button theme whose click runs "locate", then expects a
 * success toast and coordinates for the listed cell. Next it expects a failure toast for an
 * unlisted cell id. tearDown stops the server after each test.
 */
package unnamed;

import static com.qihoo360.launcher.screenlock.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.MotionEvent;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

/**
 * The theme action "locate" puts the GPS fix into the location slots; with GPS and network off it
 * asks the cell-tower lookup (the replacement server) for the phone's GSM cell.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void gpsFixFillsTheLocationSlots() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The fix below is simulated on the GPS provider, which is enabled before
        // startSingleLocation is called.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ScreenActions.startSingleLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf(manager).simulateLocation(fix);
        // Idling the main looper delivers the queued location callback before the slots are read.
        shadowOf(Looper.getMainLooper()).idle();
        // 39.9 degrees is stored as 39900000, a factor of one million; the tolerance of 1 absorbs
        // floating-point rounding.
        assertEquals(39900000, ParameterContainer.getValueAt(17), 1);
        assertEquals(116400000, ParameterContainer.getValueAt(18), 1);
    }

    @After
    public void tearDown() {
        // Stopping the server in @After runs even when a test fails, so a later start does not
        // meet a server still running.
        ReplacementServer.stop();
    }

    @Test
    public void withoutGpsTheLocateButtonFindsTheListedCellAndFailsForAnother() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // An EDGE network and operator "46000" make the phone report a GSM network; the first
        // three digits of the operator string are the country code and the rest the network code.
        shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        shadowOf(phone).setNetworkOperator("46000");
        GsmCellLocation cell = new GsmCellLocation();
        // LAC 4101 with cell id 12345 is the cell the server data answers for, expected back as
        // 39.9042, 116.4074.
        cell.setLacAndCid(4101, 12345);
        shadowOf(phone).setCellLocation(cell);
        ReplacementServer.start(new File("stubs/server/data"));
        // btn.png, a 60x60 PNG, goes into the theme directory because the theme's image refers to
        // it by res.
        File theme = new File(LockPaths.getThemeDir(app));
        theme.mkdirs();
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(new File(theme, "btn.png")));
        // The theme has one image, btn, at (240, 400), an action "a" whose standard intent is
        // "locate", and an onclick behavior on btn that runs "a".
        Files.write(new File(LockPaths.getThemeXmlPath(app)).toPath(), ("<theme name=\"t\"><layer name=\"main\">"
                + "<image name=\"btn\" res=\"btn.png\" basex=\"240\" basey=\"400\"/></layer>"
                + "<action name=\"a\"><action_element type=\"standard\" intent=\"locate\"/></action>"
                + "<behavior name=\"b\" object=\"btn\" verb=\"onclick\"><behavior_element from=\"btn\" action=\"a\"/></behavior>"
                + "</theme>").getBytes("UTF-8"));
        AppSettings.getInstance(app).setSecureMode(false);
        Robolectric.buildService(com.qihoo360.launcher.screenlock.LockScreenService.class).create();
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class,
                new Intent(app, LockScreenActivity.class).putExtra("real_start_qihoo_lock", true)).setup().get();
        try {
            press(lock);
            // The lookup answer arrives asynchronously, so the test waits for the success toast
            // instead of asserting at once.
            waitFor(() -> "locate success!!!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(39904200, ParameterContainer.getValueAt(17), 1);
            assertEquals(116407400, ParameterContainer.getValueAt(18), 1);
            // Only the cell id changes, to 999, which the server data does not list, so the second
            // lookup fails.
            cell.setLacAndCid(4101, 999);
            Thread.sleep(300); // a second down within 300 ms of the first is a double tap, not a click
            press(lock);
            waitFor(() -> "locate failed!!!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // stopUiThread runs in finally, so the activity's thread is stopped even when a wait
            // or an assertion fails.
            lock.stopUiThread();
        }
    }

    /** A tap on the theme's button. */
    private static void press(LockScreenActivity lock) {
        LockLayerSurface layer = lock.getLockRenderer();
        // Draws one frame before touching, so btn's values at indices 2 and 3, used as the touch
        // point, are set.
        layer.drawToCanvas(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        BaseElement btn = ParameterContainer.getTimeline("btn");
        // A down and an up at the same point make one tap; the looper is idled afterwards so work
        // posted by the click runs.
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            layer.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, btn.getValue(2), btn.getValue(3), 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
