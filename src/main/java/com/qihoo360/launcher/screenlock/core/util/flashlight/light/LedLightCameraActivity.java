package com.qihoo360.launcher.screenlock.core.util.flashlight.light;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import unnamed.FlashlightController;
import unnamed.LedLightHandler;

/**
 * A screen shown while the flash LED is on: it lights the LED once it is up (message 1) and a tap
 * or leaving it turns the LED off.
 */
public class LedLightCameraActivity extends Activity {
    private final LedLightHandler handler = new LedLightHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(view);
        handler.sendEmptyMessage(1);
    }

    public static void onLightMessage(LedLightCameraActivity activity) {
        FlashlightController.setOn(activity.getApplicationContext(), true, false);
    }

    @Override
    protected void onDestroy() {
        handler.removeMessages(1);
        FlashlightController.setOff(getApplicationContext());
        super.onDestroy();
    }
}
