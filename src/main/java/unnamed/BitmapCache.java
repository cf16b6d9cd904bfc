/*
 * Process-wide bitmap cache that picks its backing store once, by platform API level, and forwards
 * every call to that store. Callers reach it only through getInstance, which builds the single
 * instance on first use.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;

public class BitmapCache {
    private static BitmapCache instance;

    private BitmapStore store;

    private BitmapCache() {
		int apiLevel = Build.VERSION.SDK_INT;

        // API levels 13 and up get the size-bounded LRU store; older levels get the soft-reference
        // store.
        if (apiLevel > 12) {
			store = new LruBitmapCache(this);
		} else {
			store = new SoftBitmapCache(this);
		}
	}

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap getBitmap(String key) {
		return store.getBitmap(key);
	}

    public Bitmap loadBitmapFile(String imagePath) {
		return store.loadBitmapFile(imagePath);
	}

	public Bitmap getOrCreateBitmap(String key, int w, int h, Bitmap.Config c, boolean create) {
		return store.getOrCreateBitmap(key, w, h, c, create);
	}

	public void putBitmap(String key, Bitmap bitmap) {
		store.putBitmap(key, bitmap);
	}

    public void clear() {
    	store.clear();
    }
}
