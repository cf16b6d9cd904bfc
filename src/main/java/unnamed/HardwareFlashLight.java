package unnamed;

import android.os.IBinder;
import android.os.IHardwareService;
import android.os.RemoteException;

/**
 * Uses the hardware system service, looked up by name through ServiceManager with reflection.
 */
public class HardwareFlashLight extends LightSwitch {
    boolean enabled = false;
    IHardwareService hardwareService;

    @Override
    public boolean isAvailable() {
        boolean result = false;
        try {
            // isAvailable must run first, because turnOn and disable call hardwareService
            // directly.
            hardwareService = IHardwareService.Stub.asInterface((IBinder) Class
                    .forName("android.os.ServiceManager")
                    .getMethod("getService", String.class)
                    .invoke(null, "hardware"));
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
        // The enabled flag changes only when the remote call returns without a RemoteException.
        try {
            hardwareService.setFlashlightEnabled(true);
            enabled = true;
        } catch (RemoteException e) {
        }
    }

    public void disable() {
        try {
            hardwareService.setFlashlightEnabled(false);
            enabled = false;
        } catch (RemoteException e) {
        }
    }
}
