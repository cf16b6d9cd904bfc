/*
 * Process-wide registry of ThemeDataCursor objects keyed by id strings. The static register and
 * get only act after getInstance has created the singleton; before that, register does nothing and
 * get logs an error and returns null.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ThemeDataIteratorFactory {

    private static ThemeDataIteratorFactory instance = null;
    private Map iterators;

    public static ThemeDataIteratorFactory getInstance() {
        if (instance == null) {
            synchronized (ThemeDataIteratorFactory.class) {
                if (instance == null) {
                    instance = new ThemeDataIteratorFactory();
                }
            }
        }
        return instance;
    }

    private ThemeDataIteratorFactory() {
        iterators = new HashMap();
    }

    /**
     * A second registration under the same id replaces the first.
     */
    public static void register(String id, ThemeDataCursor cursor) {
        if (instance != null) {
            instance.put(id, cursor);
        }
    }

    public static ThemeDataCursor get(String id) {
        if (instance != null) {
            return instance.find(id);
        } else {
            Log.e("ThemeDataIteratorFactory", "Instance is null!");
        }
        return null;
    }

    /**
     * clearAll also drops the singleton, so a later getInstance builds an empty registry, and
     * register calls made before that are ignored.
     */
    public static void destroy() {
        if (instance != null) {
            instance.clearAll();
        }
    }

    private void put(String id, ThemeDataCursor iterator) {
        iterators.put(id, iterator);
    }

    private ThemeDataCursor find(String id) {
        return (ThemeDataCursor) iterators.get(id);
    }

    private void clearAll() {
        iterators.clear();
        instance = null;
    }
}
