/*
 * Passes message 1 to LedLightCameraActivity.onLightMessage for the activity given at
 * construction; every other message code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.launcher.screenlock.core.util.flashlight.light.LedLightCameraActivity;

public class LedLightHandler extends Handler {
    final LedLightCameraActivity activity;

    public LedLightHandler(LedLightCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LedLightCameraActivity.onLightMessage(activity);
                break;
        }
    }
}
