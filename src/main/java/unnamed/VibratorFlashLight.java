/*
 * Switches a flashlight through a setFlashlightEnabled(boolean) method found by reflection on the
 * vibrator's internal mService object. isAvailable finds and caches that method and object, and
 * turnOn, turnOff and disable call through them, with the enabled flag keeping repeated calls from
 * invoking it again. isAvailable must succeed before the switches can reach the light.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class VibratorFlashLight extends LightSwitch {

    private Context context;
    private boolean enabled = false;
    private Method setFlashlightMethod;
    private Object service;

    VibratorFlashLight(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        boolean result = false;
        try {

            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // The lookup uses the runtime class of the vibrator the system returns, so mService
            // must be declared on that exact class, since getDeclaredField does not search
            // superclasses.
            Class vibratorClass = Class.forName(vibrator.getClass().getName());
            Field serviceField = vibratorClass.getDeclaredField("mService");
            serviceField.setAccessible(true);
            Object mService = serviceField.get(vibrator);

            Method setFlashlightEnabled = mService.getClass().getMethod("setFlashlightEnabled",
                    boolean.class);

            setFlashlightMethod = setFlashlightEnabled;
            service = mService;

            // Toggling on and then off proves the method can be invoked, and leaves the light off
            // when the result is true.
            setFlashlightMethod.invoke(service, true);
            setFlashlightMethod.invoke(service, false);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void turnOff() {
        if (enabled) {
            disable();
        }
    }

    @Override
    public void turnOn() {
        if (!enabled) {
            setFlashlight(true);
            enabled = true;
        }
    }

    public void disable() {
        if (enabled) {
            setFlashlight(false);
            enabled = false;
        }
    }

    private void setFlashlight(boolean b) {
        // Any exception from the call, including the one from a null method when isAvailable never
        // succeeded, is swallowed.
        try {
            setFlashlightMethod.invoke(service, b);
            enabled = true;
        } catch (Exception e) {
        }
    }
}
