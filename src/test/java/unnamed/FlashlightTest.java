/*
 * Registers one camera with Robolectric's shadow CameraManager and calls
 * ScreenActions.toggleFlashlight three times. After each call it checks that the torch on that
 * camera has flipped: on, then off, then on again. So the torch state carries over between calls,
 * and each call returns true.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** The theme's toggle_flashlight turns the torch on, off and on again. */
@RunWith(RobolectricTestRunner.class)
public class FlashlightTest {

    @Test
    public void toggleTurnsTheTorchOnOffAndOnAgain() throws Exception {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CAMERA_SERVICE);
        // The shadow manager starts with no cameras, so this gives the toggle a camera id "0"
        // whose torch mode can be read back.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        assertTrue(ScreenActions.toggleFlashlight());
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertTrue(ScreenActions.toggleFlashlight());
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertTrue(ScreenActions.toggleFlashlight());
        assertTrue(shadowOf(cameras).getTorchMode("0"));
    }
}
