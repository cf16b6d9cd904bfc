/*
 * Turns the torch on and off through CameraManager. isAvailable picks the camera id, turnOn and
 * disable switch torch mode for that id, and the enabled flag records the last successful switch
 * so turnOff calls disable only while the torch is on.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

/**
 * Uses the torch mode of the first camera, through the camera service.
 */
public class HardwareFlashLight extends LightSwitch {
    boolean enabled = false;
    CameraManager hardwareService;
    String cameraId;

    public HardwareFlashLight(Context context) {
        hardwareService = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    @Override
    public boolean isAvailable() {
        boolean result = false;
        // An empty id list throws ArrayIndexOutOfBoundsException, which is caught, so a device
        // with no cameras reports false and cameraId stays unset.
        try {
            // isAvailable must run first, because turnOn and disable use its camera id.
            cameraId = hardwareService.getCameraIdList()[0];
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
        try {
            hardwareService.setTorchMode(cameraId, true);
            // The flag changes only when setTorchMode returns without a CameraAccessException.
            enabled = true;
        } catch (CameraAccessException e) {
        }
    }

    public void disable() {
        try {
            hardwareService.setTorchMode(cameraId, false);
            enabled = false;
        } catch (CameraAccessException e) {
        }
    }
}
