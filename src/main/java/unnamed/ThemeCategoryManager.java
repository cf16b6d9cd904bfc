/*
 * Singleton store of theme categories and recommended items. load() starts at most one fetch at a
 * time through ScreenLockApi with a CategoryResponseHandler. That handler refills the lists,
 * notifies the listener and clears the loading flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ThemeCategoryManager {
    private static ThemeCategoryManager instance;
    DataChangeListener listener;
    boolean loading = false;
    public ArrayList categories = new ArrayList();
    public ArrayList recommended = new ArrayList();
    private Map cache = new HashMap();

    public static ThemeCategoryManager getInstance() {
        if (null == instance) {
            synchronized (ThemeCategoryManager.class) {
                if (null == instance)
                    instance = new ThemeCategoryManager();
            }
        }
        // Every getInstance call empties the lists, so each caller starts with no categories even
        // after an earlier load finished.
        instance.clearAll();
        return instance;
    }

    public void setListener(DataChangeListener l) {
        listener = l;
    }

    public void load(int offset, int count) {
        // Checking and setting the flag under the class lock lets only one of several concurrent
        // calls start a fetch. The others return until the handler resets loading.
        synchronized (ThemeCategoryManager.class) {
            if (loading) {
                return;
            } else {
                loading = true;
            }
        }
        // Only count reaches the request, and offset is not passed on.
        ScreenLockApi.fetchThemesByCount(count,
                new CategoryResponseHandler(this));
    }

    public int getCategoryCount() {
        return categories.size();
    }

    public ArrayList getCategories() {
        return categories;
    }

    public int getRecommendCount() {
        return recommended.size();
    }

    public ArrayList getRecommended() {
        return recommended;
    }

    public void clearAll() {
        recommended.clear();
        categories.clear();
        cache.clear();
    }
}
