package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * LRU cache of bitmaps by key, bounded by the bitmaps' byte size; subclasses hear of every entry
 * that leaves through onEntryRemoved.
 */
public class BaseLruCache extends LruCache<String, Bitmap> {

    public BaseLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        onEntryRemoved(evicted, key, oldValue, newValue);
    }

    protected void onEntryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
    }
}
