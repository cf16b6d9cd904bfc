/*
 * Shows an AlertDialog on a bare activity and presses its positive button through
 * AlertController's accessor. The listener must receive BUTTON_POSITIVE, and the dialog must be
 * dismissed afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.qihoo360.launcher.dialog.AlertController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An alert button calls its listener with the button id, then the dialog closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertDialogTest {

    /**
     * Set by the listener; it stays 0 if the listener never runs, and 0 differs from
     * BUTTON_POSITIVE (-1).
     */
    private int clicked;

    @Test
    public void positiveButtonCallsListenerAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = new AlertDialog(activity);
        dialog.setTitle("Title");
        dialog.controller.setMessage("Message");
        dialog.controller.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                clicked = which;
            }
        }, null);
        dialog.show();
        AlertController.getPositiveButton(dialog.controller).performClick();
        // The main looper is drained so any posted dismissal has run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked);
        assertFalse(dialog.isShowing());
    }
}
