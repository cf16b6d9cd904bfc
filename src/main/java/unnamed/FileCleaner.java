package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Image loads through the named caches of CacheConfig ("picwall"): bytes come from the cache or
 * are downloaded (FileDownloader, at most the cache's level-0 size), decoded on a pool thread and
 * handed to the callback on the main thread, with true when a bitmap was decoded.
 */
public final class FileCleaner {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Urls whose declared length was above the limit; they are not fetched again. */
    private static final Set<String> tooLarge = Collections.synchronizedSet(new HashSet<String>());

    /** Empties the named caches. */
    public static void clean(String[] tags) {
        for (String tag : tags) {
            CacheConfig.getCache(tag).clear();
        }
    }

    /** The grid's load: pass is the number of the grid's load pass, so newer passes go first. */
    public static void fetchImage(String tag, String url, BitmapCallback2 callback, int pass) {
        loadImage(tag, url, callback, pass);
    }

    public static void loadImage(final String tag, final String url, final BitmapCallback2 callback, int priority) {
        if (url == null || url.length() == 0 || tooLarge.contains(url)) {
            callback.onImageLoaded(url, null, false);
            return;
        }
        ThreadPoolManager.getInstance().execute(new LoadTask(url, priority) {
            @Override
            protected void load() {
                LevelCache cache = CacheConfig.getCache(tag);
                CachedImage image = cache.getRecord(url);
                byte[] data = image != null ? image.getData() : null;
                if (data == null) {
                    data = FileDownloader.downloadBytes(url, cache.getMaxSize());
                    if (data != null) {
                        cache.put(url, new CachedImage(data));
                    }
                }
                final Bitmap bitmap = data != null ? CommonUtils.decodeBitmap(this, data) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(url, bitmap, bitmap != null);
                    }
                });
            }
        });
    }

    public static void onFileTooLarge(String url) {
        Log.w("FileCleaner", "too large for the cache: " + url);
        tooLarge.add(url);
    }
}
