/*
 * In-memory singleton pool mapping theme codes to their JSONObject records, plus a separate map of
 * pending records and a cached code of the installed theme. Every static method works only once
 * getInstance has created the pool: before that, and again after release, reads return null or 0
 * and writes are dropped. Writes through the token methods are accepted only when the caller
 * passes the very object getLockToken returned from the current pool.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 位于内存中的数据池，里面包含着所有的主题信息。JSONObject代表着一个主题的详细信息。
 * <p/>
 * 为了保证原子操作，在添加修改数据时需要获得ThemeDataPool.getLockToken()的锁。
 * 该方法会向调用者提供一把锁对象。
 */
public class ThemeDataPool {

    private static ThemeDataPool instance = null;
    /**
     * Records are shared by reference, so changing a returned object changes what every list sees
     * for that code.
     */
    private Map items;
    private Map pendingItems;
    private String currentCode;
    private Object lock;

    public static ThemeDataPool getInstance() {
        if (instance == null) {
            synchronized (ThemeDataPool.class) {
                if (instance == null) {
                    instance = new ThemeDataPool();
                }
            }
        }
        return instance;
    }

    private ThemeDataPool() {
        items = new HashMap();
        pendingItems = new HashMap();
        lock = new Object();
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    /**
     * 获取锁对象，如果要原子操作就用该方法获得一把锁对象，然后加同步锁。
     *
     * @return 锁对象
     */
    public static Object getLockToken() {
        return instance != null ? instance.getLock() : null;
    }

    public static void setCurrentCode(String code) {
        if (instance != null) {
            instance.storeCurrentCode(code);
        }
    }

    public static String getCurrentCode() {
        return instance != null ? instance.queryCurrentCode() : null;
    }

    /**
     * 将code和jsonObject配对后放入对象池中。如果已经存在且jsonObject完全相同，则不会再次放入，返回false。
     *
     * @return true为改变了数据池， false为数据池保持不变。
     */
    public static boolean putItem(String code, JSONObject jsonObject) {
        return instance != null ? instance.putItemIfChanged(code, jsonObject) : false;
    }

    public static boolean putItemWithToken(String code, JSONObject jsonObject, Object token) {
        // The token is compared by identity. A token taken before release no longer matches the
        // lock of a pool built afterwards, so the put returns false.
        return instance != null && token == instance.getLock() ? instance.putItemSynchronized(code, jsonObject) : false;
    }

    public static JSONObject getItem(String code) {
        return instance != null ? instance.lookupItem(code) : null;
    }

    public static int getItemCount() {
        return instance != null ? instance.sizeOfItems() : 0;
    }

    public static void release() {
        if (instance != null) {
            instance.clearAll();
        }
    }

    public static void updateItemWithToken(String code, JSONObject jsonObject, Object lockToken) {
        if (instance != null && lockToken == instance.getLock()) {
            DebugLog.debug("ThemeDataPool", "Update Item.");
            instance.storePending(code, jsonObject);
        }
    }

    public static JSONObject takePending(String code) {
        return instance != null ? instance.removePending(code) : null;
    }

    public static JSONObject getPending(String code) {
        return instance != null ? instance.peekPending(code) : null;
    }

    private void storeCurrentCode(String code) {
        currentCode = code;
    }

    public String queryCurrentCode() {
        // Looked up lazily from the content provider as the code of the first row whose
        // theme_installed is "1". If no such row exists, the field stays null and the query runs
        // again on the next call.
        if (currentCode == null) {
            // 从数据库查询已安装的主题
            ContentResolver resolver = RRLSApplication.getAppContext().getContentResolver();
            Cursor c = resolver.query(
                    LocalThemesColumns.CONTENT_URI, new String[]{"code", "theme_installed"},
                    "theme_installed=?", new String[]{"1"}, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                currentCode = c.getString(c.getColumnIndex("code"));
            }
            if (c != null) {
                c.close();
            }
        }
        return currentCode;
    }

    private Object getLock() {
        return lock;
    }

    private boolean putItemSynchronized(String code, JSONObject jsonObject) {
        // Holds the class monitor while putting; getInstance uses the same monitor when it creates
        // the pool.
        synchronized (ThemeDataPool.class) {
            return putItemIfChanged(code, jsonObject);
        }
    }

    private boolean putItemIfChanged(String code, JSONObject jsonObject) {
        boolean result = false;
        JSONObject mapData = (JSONObject) (items.get(code));
        // Compares by reference, not content: putting the same object again returns false, while
        // an equal-content copy replaces it and returns true.
        if (mapData == null || mapData != jsonObject) {
            items.put(code, jsonObject);
            result = true;
        }
        return result;
    }

    private JSONObject lookupItem(String code) {
        return (JSONObject) (items.get(code));
    }

    private int sizeOfItems() {
        return items.size();
    }

    private void clearAll() {
        items.clear();
        pendingItems.clear();
        // Nulling the instance and lock makes every static call do nothing until getInstance
        // creates a new pool.
        instance = null;
        currentCode = null;
        lock = null;
    }

    /**
     * Pending records are kept apart from items; takePending removes one and getPending only reads
     * it.
     */
    private void storePending(String code, JSONObject jsonObject) {
        pendingItems.put(code, jsonObject);
    }

    private JSONObject removePending(String code) {
        return (JSONObject) pendingItems.remove(code);
    }

    private JSONObject peekPending(String code) {
        return (JSONObject) pendingItems.get(code);
    }
}
