/*
 * Reads and switches the device's mobile data connection through several fallback routes. The
 * constructor looks up hidden ConnectivityManager and ITelephony methods by reflection, and any it
 * cannot find stay null. Each public method then picks a route by which lookups succeeded and
 * which CompatUtils checks pass. invokeMethod runs a found method with temporary accessibility and
 * rethrows failures as RuntimeException, so setMobileDataEnabled can catch them and try one last
 * reflective route through TelephonyManager's internal telephony object.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

public class MobileDataController {
    private TelephonyManager telephonyManager;
    private ConnectivityManager connectivityManager;
    private ITelephony telephony;
    private Context context;
    /**
     * Both ConnectivityManager methods are looked up in one try, so when the getter is missing the
     * setter stays null too.
     */
    private Method getMobileDataMethod;
    private Method setMobileDataMethod;

    /**
     * The four ITelephony lookups share one try as well: the first failed lookup leaves it and
     * every later field null.
     */
    private Method enableApnTypeMethod;
    private Method enableDataConnectivityMethod;
    private Method disableApnTypeMethod;
    private Method disableDataConnectivityMethod;

    public MobileDataController(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Binder interface to the telephony service; it is the receiver for the reflective
        // ITelephony calls.
        telephony = ITelephony.Stub.asInterface(ServiceManager.getService(Context.TELEPHONY_SERVICE));
        try {
            getMobileDataMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            setMobileDataMethod = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
        } catch (Exception e) {
            Log.e("Launcher.ApnManager", "get mothed error ", e);
        }
        try {
            enableApnTypeMethod = ITelephony.class.getDeclaredMethod("enableApnType", String.class);
            enableDataConnectivityMethod = ITelephony.class.getDeclaredMethod("enableDataConnectivity");
            disableApnTypeMethod = ITelephony.class.getDeclaredMethod("disableApnType", String.class);
            disableDataConnectivityMethod = ITelephony.class.getDeclaredMethod("disableDataConnectivity");
        } catch (Exception e) {
            Log.e("Launcher.ApnManager", "get mothed error ", e);
        }
    }

    public boolean isSimAbsent() {
        int simState = telephonyManager.getSimState();
        return simState == TelephonyManager.SIM_STATE_ABSENT;
    }

    public boolean isMobileDataEnabled() {
        boolean enabled = false;
        // On devices that CompatUtils marks as blocked this throws NoSuchMethodError instead of
        // returning, so callers must be ready to catch an Error.
        if (CompatUtils.isMobileDataBlocked()) {
            throw new NoSuchMethodError();
        }
        if (getMobileDataMethod != null) {
            // A failure inside invokeMethod reaches the caller as RuntimeException; the direct
            // call below runs only when the reflective lookup found nothing.
            enabled = ((Boolean)invokeMethod(getMobileDataMethod, connectivityManager)).booleanValue();
        } else {
            enabled = connectivityManager.getMobileDataEnabled();
        }
        return enabled;
    }

    public int getDataState() {
        // Without a TelephonyManager the state is reported as disconnected.
        return telephonyManager == null ?
                TelephonyManager.DATA_DISCONNECTED : telephonyManager.getDataState();
    }

    public boolean setMobileDataEnabled(boolean enabled) {
        boolean result = true;
        try {
            // On dual-SIM devices with a selectable slot the switch is a broadcast: enabling sends
            // simid 1 as the default data SIM and disabling sends simid -1. The method returns
            // true once the broadcast is sent, without waiting for any result.
            if (CompatUtils.isDualSimDevice() && CompatUtils.isSimSlotSelectable()) {
                if (enabled) {
                    Intent sim1Intent = new Intent("android.intent.action.DATA_DEFAULT_SIM");
                    sim1Intent.putExtra("simid", 1L);
                    context.sendBroadcast(sim1Intent);
                } else {
                    Intent sim2Intent = new Intent("android.intent.action.DATA_DEFAULT_SIM");
                    sim2Intent.putExtra("simid", -1L);
                    context.sendBroadcast(sim2Intent);
                }
            } else if (CompatUtils.isApnSupported()) {
                setApnDataEnabled(enabled);
            } else if (setMobileDataMethod != null) {
                invokeMethod(setMobileDataMethod, connectivityManager, enabled);
            } else {
                telephonyManager.setDataEnabled(enabled);
            }
        } catch (Throwable t) {
            Log.d("Launcher.ApnManager", "connectivityManager to setMobileDataEnabled occurs exception:" + t.getMessage());
            if (telephonyManager == null) {
                result = false;
                Log.e("Launcher.ApnManager", "cannot get telephony manager");
            } else {
                result = setDataConnectivityViaTelephony(enabled);
                if (!result) {
                    Log.e("Launcher.ApnManager", "Try to use TelephonyManager change mobile data, but failed. SDK=");
                }
            }
        }
        return result;
    }

    /**
     * Enables or disables the default APN type first and data connectivity second. Each step goes
     * through ITelephony when its method was found and TelephonyManager.setDataEnabled otherwise,
     * so with no methods found setDataEnabled runs twice with the same value.
     */
    private void setApnDataEnabled(boolean enabled) {
        if (enabled) {
            if (enableApnTypeMethod != null) {
                invokeMethod(enableApnTypeMethod, telephony, "default");
            } else {
                telephonyManager.setDataEnabled(true);
            }
            if (enableDataConnectivityMethod != null) {
                invokeMethod(enableDataConnectivityMethod, telephony);
            } else {
                telephonyManager.setDataEnabled(true);
            }
        } else {
            if (disableApnTypeMethod != null) {
                invokeMethod(disableApnTypeMethod, telephony, "default");
            } else {
                telephonyManager.setDataEnabled(false);
            }
            if (disableDataConnectivityMethod != null) {
                invokeMethod(disableDataConnectivityMethod, telephony);
            } else {
                telephonyManager.setDataEnabled(false);
            }
        }
    }

    private boolean setDataConnectivityViaTelephony(boolean enabled) {
        try {
            // Fetches TelephonyManager's private getITelephony object and calls its data method by
            // a built name; for example, enabled false gives disableDataConnectivity. Any
            // reflection failure returns false.
            Method getITelephoneMethod = telephonyManager.getClass().getDeclaredMethod("getITelephony");
            getITelephoneMethod.setAccessible(true);
            Object iTelephony = getITelephoneMethod.invoke(telephonyManager);
            Method setDataConnectivityMethod = iTelephony.getClass().getMethod((enabled ? "enable" : "disable") + "DataConnectivity");
            setDataConnectivityMethod.invoke(iTelephony);
            return true;
        } catch (Exception e) {
            Log.e("Launcher.ApnManager", "cannot fake telephony", e);
            return false;
        }
    }

    /**
     * A null method returns null without invoking. After the call the method's earlier accessible
     * flag is put back; any failure is logged and rethrown as RuntimeException so callers see it.
     */
    private Object invokeMethod(Method method, Object receiver, Object... arguments) {
        Object result = null;
        if (method != null) {
            try {
                boolean accessible = method.isAccessible();
                method.setAccessible(true);
                result = method.invoke(receiver, arguments);
                method.setAccessible(accessible);
            } catch (Exception e) {
                Log.e("Launcher.ApnManager", "invoke " + method.getName() + " error", e);
                throw new RuntimeException(e);
            }
        }
        return result;
    }

}
