/*
 * Runs the delayed camera steps that CameraFlashLight posts to it, reading and writing that
 * light's camera and opened fields on the handler's thread. Message 0 switches the flash mode to
 * off but leaves the camera open; message 1 re-arms autofocus, sets flash mode on, then stops the
 * preview and releases the camera.
 */
package unnamed;

import android.hardware.Camera.Parameters;
import android.os.Handler;
import android.os.Message;

class CameraFlashHandler extends Handler {
    final CameraFlashLight owner;

    CameraFlashHandler(CameraFlashLight owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (owner.camera != null) {
                    Parameters params = owner.camera.getParameters();
                    params.setFlashMode(Parameters.FLASH_MODE_OFF);
                    owner.camera.setParameters(params);
                }
                break;
            case 1:
                if (owner.camera == null) {
                    break;
                }
                owner.camera.autoFocus(owner);
                Parameters params = owner.camera.getParameters();
                params.setFlashMode(Parameters.FLASH_MODE_ON);
                owner.camera.setParameters(params);
                owner.camera.stopPreview();
                owner.camera.release();
                // Clearing both fields lets the next turnOn open the camera again, since
                // startFlash and startFlashWithTimer only open it when opened is false.
                owner.camera = null;
                owner.opened = false;
                break;
        }
    }
}
