/*
 * Keeps decoded bitmaps in memory, keyed by the hash of their key string, and tracks which keys
 * have a load in flight. requestBitmap records a PendingLoad and hands a LoadCallback to
 * TaskSubmitter; the response comes back through ResultTask, which caches the bitmap and notifies
 * the handler and adapter. getDrawable serves a cached bitmap or falls back to loadBitmap, which
 * reads bytes from ContentCacheHelper. The static maps are created in the constructor, so
 * getInstance must run before any static method is used.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.BaseAdapter;

import java.io.FileNotFoundException;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class BitmapCache2 {
    private static BitmapCache2 instance = null;
    /**
     * Holds CachedBitmapRef entries registered with refQueue; cleanQueue drops every entry whose
     * reference has been enqueued.
     */
    private static HashMap<Integer, CachedBitmapRef> bitmapMap = null;
    private static ReferenceQueue<Bitmap> refQueue = null;
    /**
     * Keys with a request in flight. ResultTask removes an entry when a load fails or has no
     * image, while a successful load leaves the entry in place until cacheBitmap clears the map.
     */
    static LinkedHashMap<Integer, PendingLoad> requestMap = null;

    Handler mainHandler = null;
    Handler postHandler = null;

    public boolean enabled = true;
    public boolean notifyOnLoad = true;

    private BitmapCache2() {
        // Both handlers bind to the looper of the thread that first calls getInstance.
        mainHandler = new Handler();
        postHandler = new Handler();

        bitmapMap = new HashMap<Integer, CachedBitmapRef>();
        refQueue = new ReferenceQueue<Bitmap>();
        requestMap = new LinkedHashMap<Integer, PendingLoad>();
    }

    public static BitmapCache2 getInstance() {
        if (null == instance) {
            instance = new BitmapCache2();
            CommonUtils.init();
        }

        return instance;
    }

    public synchronized void requestBitmap(String key, BaseAdapter adapter, Handler handler, int reqWidth,
            int reqHeight) {
        if (!this.enabled || null == key || key.equals("")) {
            return;
        }

        // Keys are compared only by String.hashCode, so a second request for a pending key, or for
        // any key with an equal hash, is dropped. reqWidth is only stored, while reqHeight is also
        // passed to the submitter.
        int hash = key.hashCode();
        if (null != requestMap.get(hash)) {
            return;
        }
        LoadCallback callback = new LoadCallback(this, key, handler, adapter, hash);

        PendingLoad pr = new PendingLoad(key, reqWidth, reqHeight);
        requestMap.put(hash, pr);

        TaskSubmitter.enqueueDefault(key, callback, reqHeight);
    }

    public synchronized BitmapDrawable getDrawable(String key) {
        BitmapDrawable result = null;
        if (null != key) {
            int hash = key.hashCode();
            Bitmap bitmap = null;

            if (bitmapMap.containsKey(hash)) {
                CachedBitmapRef cbr = bitmapMap.get(hash);

                bitmap = (Bitmap) cbr.get();
                if (null != bitmap) {
                    result = new BitmapDrawable(bitmap);
                }
            }

            if (null == result) {
                bitmap = loadBitmap(key);
                if (null != bitmap) {
                    cacheBitmap(hash, bitmap);
                    result = new BitmapDrawable(bitmap);
                }
            }
        }

        return result;
    }

    public static void cacheBitmap(int hash, Bitmap bitmap) {
        cleanQueue();

        // At 100 entries, the bitmap map and the pending requests are both cleared wholesale
        // rather than trimmed; an existing entry for the hash is kept, not replaced.
        if (bitmapMap.size() >= 100) {
            bitmapMap.clear();
            requestMap.clear();
        }

        if (!bitmapMap.containsKey(hash)) {
            CachedBitmapRef cbr = new CachedBitmapRef(hash, refQueue, bitmap);
            bitmapMap.put(hash, cbr);
        }
    }

    private static void cleanQueue() {
        CachedBitmapRef cbr;
        while (null != (cbr = (CachedBitmapRef) refQueue.poll())) {
            bitmapMap.remove(cbr.getKey());
        }
    }

    public static int getRequestFlags(int hash) {
        // Returns the requested height of a pending load, or 0 when no load is pending for the
        // hash.
        return requestMap.containsKey(hash) ? requestMap.get(hash).getHeight() : 0;
    }

    public void setHandler(Handler handler) {
        this.mainHandler = handler;
    }

    public static Bitmap loadBitmap(String url) {
        Bitmap result = null;
        try {
            byte[] bb = ContentCacheHelper.loadImage(url);
            if (null != bb) {
                result = CommonUtils.decodeBitmap("ServiceProvider", bb);
                if (null != result) {
                    cacheBitmap(url.hashCode(), result);
                }
            }
        } catch (FileNotFoundException e) {
            // A missing file removes the stored image so it is not read again, and the method
            // returns null.
            ContentCacheHelper.deleteImage(url);
        }
        return result;
    }
}
