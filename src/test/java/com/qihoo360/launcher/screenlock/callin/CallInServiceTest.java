/*
 * Tests the incoming-call overlay. Each test starts from a ringing call: call-in mode is on, a
 * lock is marked live, and a call-state listener is built. The listener turns each call state into
 * a start-service intent, which the test hands to the service controller by hand, since
 * Robolectric only records the start. Overlays are read back as the views the service added
 * through its window manager, so the test can watch them appear and disappear as the call state
 * and the quick-reply broadcasts come in.
 */
package com.qihoo360.launcher.screenlock.callin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.AppSettings;
import unnamed.CallinView;
import unnamed.PhoneCallStateListener;

/** An incoming call on the lock screen: the overlay comes and goes with the call state. */
@RunWith(RobolectricTestRunner.class)
public class CallInServiceTest {
    private Application app;
    private PhoneCallStateListener listener;
    private ServiceController<CallInService> service;

    @Before
    public void ringing() {
        // The overlay's hint animations never end: frames must not push the clock on by themselves.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        AppSettings.setCallInMode(app, true);
        // Marks a lock screen as live, matching the call-in-on-the-lock-screen case.
        LockScreenActivity.destroyed = false;
        listener = new PhoneCallStateListener(app);
        service = Robolectric.buildService(CallInService.class).create();
        // Every test starts from this ringing call from this number.
        callState(TelephonyManager.CALL_STATE_RINGING, "5551234");
    }

    private void callState(int state, String number) {
        listener.onCallStateChanged(state, number);
        // The listener is expected to have started the service with an intent that carries the
        // state it was given.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(state, intent.getIntExtra("callin_state", -1));
        // The test delivers the recorded intent itself with flags 0 and start id 1, then idles to
        // run what the service posts.
        service.withIntent(intent).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<View> overlays() {
        // The window manager's shadow lists every view the service added and has not yet removed.
        ShadowWindowManagerImpl windows = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    @Test
    public void ringingShowsTheOverlayAndIdleRemovesIt() {
        assertTrue(overlays().get(0) instanceof CallinView);
        callState(TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void quickReplySendsTheSmsAndRemovesTheOverlay() {
        // Opening the quick-reply list adds a second overlay on top of the call view.
        app.sendBroadcast(new Intent("action_callin_sms"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, overlays().size());
        // Closing the list with NEED_TOSENDSMS 0 is expected to send the reply to the ringing
        // number and drop both overlays.
        app.sendBroadcast(new Intent("action_remove_smslist").putExtra("NEED_TOSENDSMS", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The SMS manager shadow records the last text sent; its address has to be the caller's
        // number.
        assertEquals("5551234", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(overlays().isEmpty());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void callersNumberKeepsItsTextSizeOnADenseScreen() {
        ArrayList<View> found = new ArrayList<View>();
        overlays().get(0).findViewsWithText(found, "5551234", View.FIND_VIEWS_WITH_TEXT);
        // The number's text size must equal the dimension resource, within 0.5 px.
        assertEquals(app.getResources().getDimension(R.dimen.callin_number__text_size), ((TextView) found.get(0)).getTextSize(), 0.5f);
    }
}
