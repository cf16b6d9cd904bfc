/*
 * Reads and writes three boolean lock options in the preferences file named by
 * AppSettings.prefName, which every method reopens in private mode. Each getter defaults to true,
 * so an option that was never saved counts as on. The isAny methods scan a fixed key group and
 * stop at the first key that reads true. Each setter writes one key and commits it synchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class LockPreferences
{

    private static final String KEY_SECURE_MODE     = "secure_mode_new";
    private static final String KEY_SET_FREE_MEMORY = "set_free_memory_new";
    private static final String KEY_DELAY_LOCK = "delay_lock__new";

    /**
     * noKeys is empty, so isAnyDefaultOn never reads a key and always returns false.
     */
    public static final String[] noKeys = new String[] {};
    /**
     * lockKeys holds the free-memory and delay-lock keys, and allKeys adds the secure-mode key.
     * Both arrays are filled once in the static block, in the order given by the index comments.
     */
    public static final String[]  lockKeys;
    public static final String[]   allKeys;

    static
    {
        int idxLock = 0;

        lockKeys                = new String[2];
        lockKeys[idxLock++] = KEY_SET_FREE_MEMORY;          // idx by {0}
        lockKeys[idxLock++] = KEY_DELAY_LOCK;               // idx by {1}

        int idxCore = 0;
        
        allKeys                 = new String[3];
        allKeys[idxCore++]  = KEY_SET_FREE_MEMORY;          // idx by {0}
        allKeys[idxCore++]  = KEY_DELAY_LOCK;               // idx by {1}
        allKeys[idxCore++]  = KEY_SECURE_MODE;              // idx by {2}
    }

    public static boolean isAnyCoreOn(final Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(
                AppSettings.prefName, Context.MODE_PRIVATE);

        boolean isOn = false;
        
        // The !isOn condition ends the loop at the first true value. Example: free memory saved as
        // false and delay lock never saved. i=0 reads false; i=1 reads the default true; the loop
        // ends and true is returned without reading secure mode.
        for (int i = 0, count = allKeys.length; i < count && !isOn; ++i)
        {
            isOn = sp.getBoolean(allKeys[i], true);
        }

        return isOn;
    }

    public static boolean isAnyLockOn(final Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(
                AppSettings.prefName, Context.MODE_PRIVATE);

        boolean isOn = false;
        
        for (int i = 0, count = lockKeys.length; i < count && !isOn; ++i)
        {
            isOn = sp.getBoolean(lockKeys[i], true);
        }

        return isOn;
    }

    public static boolean isAnyDefaultOn(final Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(
                AppSettings.prefName, Context.MODE_PRIVATE);

        boolean isOn = false;
        
        // The loop body never runs because noKeys has length 0.
        for (int i = 0, count = noKeys.length; i < count && !isOn; ++i)
        {
            isOn = sp.getBoolean(noKeys[i], true);
        }

        return isOn;
    }

    // 获得当前内存优化的状态 true代表开 false代表关
    public static boolean isFreeMemoryOn(final Context context)
    {
        return context.getSharedPreferences(AppSettings.prefName,
                Context.MODE_PRIVATE)
                .getBoolean(KEY_SET_FREE_MEMORY, true);
    }

    // 设置内存优化按钮的开关
    public static void setFreeMemoryOn(final Context context, final boolean isOn)
    {
        SharedPreferences prefs = context.getSharedPreferences(
                AppSettings.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();

        edit.putBoolean(KEY_SET_FREE_MEMORY, isOn);
        // commit saves synchronously on the calling thread; its success result is not used.
        edit.commit();
    }

    /**
     * 设置安全模式
     */
    public static void setSecureModeOn(final Context context, final boolean isOn)
    {
        SharedPreferences prefs = context.getSharedPreferences(
                AppSettings.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();

        edit.putBoolean(KEY_SECURE_MODE, isOn);
        edit.commit();
    }

    /**
     * 安全模式的开关状态
     */
    public static boolean isSecureModeOn(final Context context)
    {
        return context.getSharedPreferences(AppSettings.prefName,
                Context.MODE_PRIVATE)
                .getBoolean(KEY_SECURE_MODE, true);
    }
    /**
     * Delay lock counts as on while its key has never been written.
     */
    public static boolean isDelayLockOn(final Context context)
    {
        return context.getSharedPreferences(AppSettings.prefName,
                Context.MODE_PRIVATE)
                .getBoolean(KEY_DELAY_LOCK, true);
    }

    public static void setDelayLockOn(final Context context, final boolean isOn)
    {
        SharedPreferences prefs = context.getSharedPreferences(
                AppSettings.prefName, Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(KEY_DELAY_LOCK, isOn);
        edit.commit();
    }
}
