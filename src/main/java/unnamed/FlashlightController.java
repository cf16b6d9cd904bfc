package unnamed;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.launcher.screenlock.core.util.flashlight.light.LedLightCameraActivity;

/**
 * Turns the flash LED on and off with the first switch the device supports: the sysfs LED, the
 * camera torch, the vibrator service, then the camera's flash mode.
 */
public class FlashlightController {
    private static LightSwitch light = null;
    private static boolean on = false;

    public static boolean isOn() {
        return on;
    }

    /**
     * With showScreen the light is lit from LedLightCameraActivity, which stays up while it is on.
     */
    public static void setOn(Context context, boolean enable, boolean showScreen) {
        if (!enable) {
            setOff(context);
        } else if (showScreen) {
            Intent intent = new Intent(context, LedLightCameraActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            LightSwitch lightSwitch = getLight(context);
            lightSwitch.turnOn();
            on = true;
        }
    }

    public static void setOff(Context context) {
        if (light != null) {
            light.turnOff();
        }
        on = false;
    }

    private static LightSwitch getLight(Context context) {
        if (light == null) {
            LightSwitch[] switches = { new HtcLedLightSwitch(context), new HardwareFlashLight(context),
                    new VibratorFlashLight(context) };
            for (LightSwitch lightSwitch : switches) {
                if (lightSwitch.isAvailable()) {
                    light = lightSwitch;
                    return light;
                }
            }
            light = new CameraFlashLight(context);
        }
        return light;
    }
}
