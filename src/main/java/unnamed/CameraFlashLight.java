/*
 * Drives the flash through the legacy Camera API: turnOn opens the camera, sets flash mode on and
 * starts a preview with autofocus, and turnOff releases it. Device quirks reported by CompatUtils
 * choose between variants. Some steps are posted to CameraFlashHandler with a 100 ms delay, and
 * that handler later reads and clears this object's camera and opened fields. The opened flag
 * keeps the camera from being opened twice.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Handler;

public class CameraFlashLight extends LightSwitch implements
        Camera.AutoFocusCallback {

    Camera camera;
    /**
     * Stays true until the camera is released, including the 100 ms window of a delayed release,
     * so a turnOn call in that window does nothing.
     */
    boolean opened = false;
    private Handler handler = new CameraFlashHandler(this);

    public CameraFlashLight(Context context) {
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void turnOff() {
        if (camera != null) {
            // On devices needing delayed release the camera is not freed here; keepFlashOn posts
            // message 1, and the handler releases it about 100 ms later.
            if (CompatUtils.needsDelayedRelease()) {
                keepFlashOn();
            } else {
                camera.release();
                camera = null;
                opened = false;
            }
        }
    }

    private void keepFlashOn() {
        if (camera != null) {
            Parameters params = camera.getParameters();
            params.setFlashMode(Parameters.FLASH_MODE_ON);
            camera.setParameters(params);
            camera.cancelAutoFocus();
            camera.stopPreview();
            camera.startPreview();
            params.setFlashMode(Parameters.FLASH_MODE_ON);
            camera.setParameters(params);
            // Message 1 makes CameraFlashHandler release the camera and reset opened.
            handler.sendEmptyMessageDelayed(1, 100);
        }
    }

    @Override
    public void turnOn() {
        // Any one of the three quirk flags selects the start that posts no follow-up message;
        // otherwise message 0 is posted 100 ms after starting.
        if (CompatUtils.usesDirectFlashStart() || CompatUtils.keepsFlashModeOn() || CompatUtils.skipsFlashOffTimer()) {
            startFlash();
        } else {
            startFlashWithTimer();
        }
    }


    private void startFlash() {
        if (!opened) {
            camera = Camera.open();
            Parameters params = camera.getParameters();
            params.setFlashMode(Parameters.FLASH_MODE_ON);
            camera.startPreview();
            camera.stopPreview();
            camera.setParameters(params);
            camera.startPreview();
            camera.autoFocus(this);
            opened = true;
        }
    }

    private void startFlashWithTimer() {
        if (!opened) {
            camera = Camera.open();
            Parameters params = camera.getParameters();
            params.setFlashMode(Parameters.FLASH_MODE_ON);
            camera.cancelAutoFocus();
            camera.startPreview();
            camera.stopPreview();
            camera.setParameters(params);
            camera.startPreview();
            camera.autoFocus(this);
            handler.sendEmptyMessageDelayed(0, 100);
            opened = true;
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera cam) {
        // Checking opened drops callbacks that arrive after the flag has been cleared by a
        // release.
        if (cam != null && opened) {
            // Requesting autofocus again from its own callback keeps focus running on the flagged
            // devices until the camera is released.
            if (CompatUtils.needsRepeatedFocus() || CompatUtils.needsDelayedRelease()) {
                cam.autoFocus(this);
            }
        }
    }
}
