/*
 * Robolectric test of DialogActivity's buttons. The button view ids follow the indices: clicking
 * dialog_button1 must report 1, the Cancel button, and dialog_button2 must be GONE because no
 * button 2 is set.
 */
package com.qihoo360.launcher.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.qihoo360.launcher.screenlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A button set with setButton(n, text) reports n to onButtonClick; unset buttons stay hidden. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogActivityTest {

    public static class TwoButtonDialog extends DialogActivity {
        /**
         * -1 means no click yet, so a click that never arrives can't be mistaken for index 0.
         */
        int clicked = -1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setTitle("Title");
            setMessage("Message");
            setButton(0, "OK");
            setButton(1, "Cancel");
        }

        @Override
        protected void onButtonClick(int which) {
            clicked = which;
            finish();
        }
    }

    @Test
    public void buttonClickReportsItsIndex() {
        // setup() runs create, start and resume, so onCreate has set the buttons before the views
        // are looked up.
        TwoButtonDialog activity = Robolectric.buildActivity(TwoButtonDialog.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.dialog_button2).getVisibility());
        activity.findViewById(R.id.dialog_button1).performClick();
        assertEquals(1, activity.clicked);
        assertTrue(activity.isFinishing());
    }
}
