/*
 * Robolectric tests of the first-run screens. The first test starts WelcomeLauncherActivity with
 * the firstStart extra, clicks install, and expects the next activity started to be GuideStart.
 * The second clears the join checkbox and clicks join, then expects statistics to be disabled in
 * AppSettings and the activity to be finishing.
 */
package com.qihoo360.launcher.screenlock.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.GuideStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppSettings;

/** The first-run screens: install the launcher, then the guide; the statistics opt-in. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreensTest {

    @Test
    public void installLauncherGoesOnToTheGuide() {
        // The firstStart extra is set to true, as on a first launch.
        WelcomeLauncherActivity activity = Robolectric.buildActivity(WelcomeLauncherActivity.class,
                new Intent().putExtra("firstStart", true)).setup().get();
        activity.findViewById(R.id.install_launcher).performClick();
        assertEquals(GuideStart.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void joinSavesTheStatisticsChoice() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.join_checkbox)).setChecked(false);
        activity.findViewById(R.id.join).performClick();
        assertFalse(AppSettings.getInstance(RuntimeEnvironment.getApplication()).isStatEnabled());
        assertTrue(activity.isFinishing());
    }
}
