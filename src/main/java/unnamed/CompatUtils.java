package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.qihoo360.launcher.screenlock.RRLSApplication;

/**
 * Device and platform differences.
 */
public class CompatUtils {

    // Flash quirks of old camera drivers that the public camera API no longer has: off.

    public static boolean needsDelayedRelease() {
        return false;
    }

    public static boolean usesDirectFlashStart() {
        return false;
    }

    public static boolean keepsFlashModeOn() {
        return false;
    }

    public static boolean skipsFlashOffTimer() {
        return false;
    }

    public static boolean needsRepeatedFocus() {
        return false;
    }

    public static boolean isTelephonyUnavailable() {
        TelephonyManager tm = (TelephonyManager) RRLSApplication.getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }

    public static boolean isTabletDevice() {
        int size = RRLSApplication.getAppContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** From Android 5.0 an app can no longer switch mobile data; the settings screen is opened. */
    public static boolean isNewDataSettingsDevice() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /** From Android 5.0 the mobile-data getter is no longer callable by apps. */
    public static boolean isMobileDataBlocked() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean isDualSimDevice() {
        TelephonyManager tm = (TelephonyManager) RRLSApplication.getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getPhoneCount() > 1;
    }

    /** The DATA_DEFAULT_SIM broadcast exists only on the pre-5.0 dual-SIM builds. */
    public static boolean isSimSlotSelectable() {
        return Build.VERSION.SDK_INT < 21;
    }

    /** The ITelephony APN switches exist only before Android 2.3. */
    public static boolean isApnSupported() {
        return Build.VERSION.SDK_INT < 9;
    }

    public static boolean supportsHardwareAcceleration() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static boolean isHardwareAccelSupported() {
        return supportsHardwareAcceleration();
    }

    public static boolean isHardwareAccelerated() {
        return supportsHardwareAcceleration();
    }

    /** The lab screen has its extra (hardware acceleration) row only where that is supported. */
    public static boolean hasAdditionalLabSettings() {
        return isHardwareAccelSupported();
    }

    public static boolean isDebugBuild() {
        return (RRLSApplication.getAppContext().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
