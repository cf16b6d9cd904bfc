/*
 * Sets and reads the window's hardware-acceleration flag. setHardwareAccelerated is the same call
 * as enableHardwareAcceleration.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

/**
 * Hardware acceleration of a window (FLAG_HARDWARE_ACCELERATED).
 */
public class WindowHardwareUtil {

    /** Sets the flag; returns whether the window now has it. */
    public static boolean enableHardwareAcceleration(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Reads the flag back from the window attributes instead of assuming it was set.
        return getHardwareState(window);
    }

    public static boolean setHardwareAccelerated(Window window) {
        return enableHardwareAcceleration(window);
    }

    public static boolean getHardwareState(Window window) {
        return (window.getAttributes().flags
                & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;
    }

    public static String getHardwareInfo(Window window) {
        // The view part is false while no decor view exists, because peekDecorView does not create
        // one.
        return "flag=" + getHardwareState(window) + ", view="
                + (window.peekDecorView() != null && window.peekDecorView().isHardwareAccelerated());
    }
}
