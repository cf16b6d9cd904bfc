/*
 * Controls a flash LED by writing "1" or "0" plus a newline to the sysfs brightness file.
 * isAvailable reads the file to check that it exists and has content, then tries to write "0", so
 * a successful check also leaves the light off.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class HtcLedLightSwitch extends LightSwitch {

    public HtcLedLightSwitch(Context context) {
    }

    @Override
    public boolean isAvailable() {
        boolean result = false;
        try {
            FileInputStream fis = new FileInputStream("/sys/class/leds/spotlight/brightness");
            int iresult = fis.read();
            fis.close();
            // A read of -1 means the file is empty, which counts as unavailable.
            if (iresult == -1) {
                Log.d("launcher.switcher.light", "LedLightHtc isAvailable false result == -1");
                result = false;
            } else {
                // Availability needs write access as well: a file that can be read but rejects the
                // write reports false.
                result = setEnabled(false);
            }
        } catch (Exception e) {
            Log.d("launcher.switcher.light", "LedLightHtc isAvailable false");
            result = false;
        }
        return result;
    }

    @Override
    public void turnOff() {
        setEnabled(false);
    }

    @Override
    public void turnOn() {
        setEnabled(true);
    }

    /**
     * Returns true only when the file opened and both bytes were written; any exception is logged
     * and gives false.
     */
    public boolean setEnabled(boolean enabled) {
        boolean result = true;
        try {
            FileOutputStream fos = new FileOutputStream("/sys/class/leds/spotlight/brightness");
            try {
                byte[] bytes = {(byte) (enabled ? '1' : '0'), (byte) '\n'};
                fos.write(bytes);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            Log.d("launcher.switcher.light", "LedLightHtc setFlashlightEnabled " + enabled + " failed", e);
            result = false;
        }
        return result;
    }


}
