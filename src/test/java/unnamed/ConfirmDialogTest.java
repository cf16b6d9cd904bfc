/*
 * Shows a ConfirmDialog built with chained setters on a bare activity and presses its buttons by
 * view id. It checks the message text, that confirm calls the listener without closing, and that
 * cancel closes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The yes/no dialog's buttons: confirm calls the listener set by any of its names, a button
 * without a listener just closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogTest {

    /**
     * Counts calls to the confirm listener; one click must give exactly 1.
     */
    private final int[] clicks = new int[1];

    @Test
    public void confirmCallsItsListenerAndCancelCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog dialog = new ConfirmDialog(activity).setTitle("Delete").setMessage("Sure?")
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks[0]++;
                    }
                });
        dialog.show();
        assertEquals("Sure?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(1, clicks[0]);
        // Confirm does not close the dialog by itself; it stays showing after the listener runs.
        assertTrue(dialog.isShowing());
        // Cancel has no listener set and only closes the dialog.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
