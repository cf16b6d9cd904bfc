/*
 * Starts the lock service, which installs the built-in theme, then launches LockScreenActivity and
 * checks the float views against their FloatViewSettings switches. The mood text is present only
 * while its switch is on. The missed-call view shows the count from parameter slot 3, and clicking
 * it starts the call log.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.LockScreenService;
import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lock screen shows the float views that are switched on, and they do their jobs. */
@RunWith(RobolectricTestRunner.class)
public class FloatViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installTheme() {
        // the lock service installs the built-in theme the lock screen draws
        Robolectric.buildService(LockScreenService.class).create();
    }

    /**
     * Builds and sets up the activity with the real-start extra, then drains the main looper so
     * work posted during setup has run before views are looked up.
     */
    private LockScreenActivity startLock() {
        Intent intent = new Intent(app, LockScreenActivity.class).putExtra("real_start_qihoo_lock", true);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return lock;
    }

    @Test
    public void textViewFollowsItsSwitch() {
        // The switch is read when the lock screen starts, so each state is checked on a freshly
        // started activity.
        FloatViewSettings.setStatus(app, "text", true);
        assertEquals("Happy Day", ((TextView) startLock().findViewById(R.id.text_mood)).getText().toString());
        FloatViewSettings.setStatus(app, "text", false);
        assertNull(startLock().findViewById(R.id.text_mood));
    }

    @Test
    public void missedCallsAreShownAndOpenTheCallLog() {
        FloatViewSettings.setStatus(app, "miss_call_and_sms", true);
        // Slot 3 is shown as the missed-call count: setting it to 2 makes the view read "2".
        ParameterContainer.setValueAt(3, 2);
        TextView missed = (TextView) startLock().findViewById(R.id.miss_call_count);
        assertEquals("2", missed.getText().toString());
        missed.performClick();
        // The click starts an activity whose MIME type is the call-log directory type.
        assertEquals("vnd.android.cursor.dir/calls", shadowOf(app).getNextStartedActivity().getType());
    }
}
