/*
 * Bitmap store for API levels below 13 that keeps each bitmap behind a SoftBitmapRef in a HashMap,
 * so the garbage collector can reclaim bitmaps under memory pressure. Each ref is registered with
 * refQueue, and purgeCleared, which runs before every put and clear, drains that queue and removes
 * the keys of reclaimed bitmaps. A reclaimed entry reads as null and is rebuilt by getBitmap, or
 * by getOrCreateBitmap when create is true.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 使用SoftReference 缓存Bitmap对象
 *
 */
class SoftBitmapCache implements BitmapStore {
    final BitmapCache owner;

    /**
     * Maps each key to its SoftBitmapRef; a key being present does not guarantee the bitmap is
     * still alive.
     */
    private HashMap entries;
    private ReferenceQueue refQueue;

    public SoftBitmapCache(BitmapCache owner) {
        this.owner = owner;

        entries = new HashMap();
        refQueue = new ReferenceQueue();
    }

    @Override
    public Bitmap getBitmap(String key) {

        Bitmap result = null;
        if (entries.containsKey(key)) {
            // The referent may already have been collected, in which case result stays null and
            // the bitmap is decoded again.
            result = (Bitmap) ((SoftBitmapRef) entries.get(key)).get();
        }
        if (result == null) {
            result = BitmapUtils.decodeBitmap(key);
            if (result != null) {
                putBitmap(key, result);
            }
        }
        return result;
    }

    @Override
    public Bitmap loadBitmapFile(String imagePath) {
        // Unlike the other lookups, this one decodes from disk on every call and overwrites any
        // entry for the path.
        Bitmap bitmap = null;
        if (!StringUtils.isEmpty(imagePath)) {
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                try {
                    bitmap = BitmapFactory.decodeFile(imagePath);
                } catch (OutOfMemoryError oumerr) {
                    Log.e("ScreenLock/BitmapCache", "Decode wallpaper out of memory:" + imagePath);
                }
                if (bitmap != null) {
                    putBitmap(imagePath, bitmap);
                }
            }
        }

        return bitmap;
    }

    @Override
    public Bitmap getOrCreateBitmap(String key, int w, int h, Bitmap.Config c, boolean create) {

        Bitmap result = null;
        if (entries.containsKey(key)) {
            result = (Bitmap) ((SoftBitmapRef) entries.get(key)).get();
        }
        if ((result == null) && create) {
            result = Bitmap.createBitmap(w, h, c);
            putBitmap(key, result);
        }
        return result;
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        // Neither key nor bitmap is checked here, unlike in LruBitmapCache; a later put for the
        // same key replaces the earlier ref.
        purgeCleared();
        SoftBitmapRef ref = new SoftBitmapRef(owner, bitmap, refQueue, key);
        entries.put(key, ref);
    }

    /**
     * 清除缓存中所有的图片
     * 逐一调用SoftReference的clear方法
     * 释放内存
     */
    @Override
    public void clear() {
        purgeCleared();

        Iterator iter = entries.entrySet().iterator();
        while (iter.hasNext()) {
            SoftBitmapRef ref = (SoftBitmapRef) ((Map.Entry) iter.next()).getValue();
            ref.clear();
        }
        entries.clear();
    }

    /**
     * 移除已被回收的引用对应的条目
     */
    private void purgeCleared() {
        while (true) {
            // poll returns null as soon as the queue is empty, which ends the loop without
            // blocking.
            SoftBitmapRef ref = (SoftBitmapRef) refQueue.poll();
            if (ref == null) {
                break;
            } else {
                entries.remove(ref.key);
            }
        }
    }
}
