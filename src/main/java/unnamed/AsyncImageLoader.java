package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background image loading for the theme centre. An instance is the callback of one load
 * (ImageLoadRequest.load): onImageLoaded runs on the main thread with the bitmap, or null.
 * <p>
 * The static part holds the bitmaps (imageCache, keyed "path" or "path#width") and the tag counts
 * the screens keep for the images they show (refCounts, loadingTags, cache, loadCounts). A bitmap
 * whose key no count map holds may be dropped when the cache is over its byte limit or cleared.
 * Screens hand the tags they show to the config calls: on pause prepareConfigUpdate and
 * applyChangedConfig(tags) stop the queued loads and mark those tags loaded, on stop
 * loadConfig(tags) releases them and clearMemoryCache drops the bitmaps nobody holds.
 */
public abstract class AsyncImageLoader {

    public static final Map<String, Integer> refCounts = new ConcurrentHashMap<String, Integer>();
    public static final Map<String, Integer> loadingTags = new ConcurrentHashMap<String, Integer>();
    public static final Map<String, Integer> cache = new ConcurrentHashMap<String, Integer>();
    public static final Map<String, Integer> loadCounts = new ConcurrentHashMap<String, Integer>();
    public static final Map imageCache = new ConcurrentHashMap<String, Object>();

    private static int maxNetworkTasks = 4;
    private static int maxLocalTasks = 2;
    /** Most pixels of a full-size (source) bitmap. */
    static int sourceMemoryLimit = 0;
    /** Most pixels of a sized (thumbnail) bitmap. */
    static int thumbnailMemoryLimit = 0;
    /** Most bytes of bitmaps kept in imageCache. */
    private static long flashMemoryLimit = 4000000L;

    private static ExecutorService networkPool;
    private static ExecutorService localPool;
    /** Raised by prepareConfigUpdate; loads queued under an older generation are dropped. */
    static volatile int generation;

    protected abstract void onImageLoaded(String path, ImageView view, Bitmap bitmap, ImageLoadInfo info);

    public static synchronized void setMaxNetworkTasks(int count) {
        maxNetworkTasks = Math.max(1, count);
        if (networkPool != null) {
            networkPool.shutdown();
        }
        networkPool = null;
    }

    public static synchronized void setMaxLocalTasks(int count) {
        maxLocalTasks = Math.max(1, count);
        if (localPool != null) {
            localPool.shutdown();
        }
        localPool = null;
    }

    public static void setSourceMemoryLimit(int pixels) {
        sourceMemoryLimit = pixels;
    }

    public static void setThumbnailMemoryLimit(int pixels) {
        thumbnailMemoryLimit = pixels;
    }

    public static void setFlashMemoryLimit(long bytes) {
        flashMemoryLimit = bytes;
    }

    static synchronized void execute(Runnable task, boolean network) {
        if (network) {
            if (networkPool == null) {
                networkPool = Executors.newFixedThreadPool(maxNetworkTasks);
            }
            networkPool.execute(task);
        } else {
            if (localPool == null) {
                localPool = Executors.newFixedThreadPool(maxLocalTasks);
            }
            localPool.execute(task);
        }
    }

    static Bitmap getCached(String key) {
        Object b = imageCache.get(key);
        return b instanceof Bitmap && !((Bitmap) b).isRecycled() ? (Bitmap) b : null;
    }

    static void putCached(String key, Bitmap bitmap) {
        imageCache.put(key, bitmap);
        long total = 0;
        for (Object o : imageCache.values()) {
            total += ((Bitmap) o).getByteCount();
        }
        for (Iterator it = imageCache.keySet().iterator(); it.hasNext() && total > flashMemoryLimit;) {
            String k = (String) it.next();
            if (!k.equals(key) && !isHeld(k)) {
                Object o = imageCache.remove(k);
                if (o != null) {
                    total -= ((Bitmap) o).getByteCount();
                }
            }
        }
    }

    private static boolean isHeld(String key) {
        return refCounts.containsKey(key) || loadingTags.containsKey(key) || cache.containsKey(key)
                || loadCounts.containsKey(key);
    }

    /** Releases the given tags from every count map. */
    public static void loadConfig(Map tags) {
        if (tags != null) {
            for (Object tag : tags.keySet()) {
                refCounts.remove(tag);
                loadingTags.remove(tag);
                cache.remove(tag);
                loadCounts.remove(tag);
            }
        }
    }

    /** Drops the bitmaps whose key no count map holds. */
    public static void clearMemoryCache() {
        for (Iterator it = imageCache.keySet().iterator(); it.hasNext();) {
            if (!isHeld((String) it.next())) {
                it.remove();
            }
        }
    }

    /** Drops the loads still waiting in the queues. */
    public static void prepareConfigUpdate() {
        generation++;
    }

    /** The given tags are no longer loading. */
    public static void applyChangedConfig(Map tags) {
        if (tags != null) {
            for (Object tag : tags.keySet()) {
                loadingTags.remove(tag);
            }
        }
    }
}
