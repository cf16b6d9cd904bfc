/*
 * Memory-bounded bitmap store that BitmapCache uses on API 13 and up, backed by a BitmapLruCache
 * sized from the device's per-app memory class. A lookup that misses either decodes the bitmap or
 * creates it. Only non-null results are cached, so a failed decode is tried again on the next
 * call.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.util.BitmapLruCache;

import java.io.File;

/**
 * 基于BitmapLruCache的缓存
 * SDK版本大于12时使用
 * 
 */
class LruBitmapCache implements BitmapStore {

    final BitmapCache owner;

    private BitmapLruCache cache;
    
    public LruBitmapCache(BitmapCache bitmapCache) {
        this.owner = bitmapCache;
        
        ActivityManager am = (ActivityManager) RRLSApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = am.getMemoryClass();
        // A quarter of the memory class expressed in bytes: a 64 MB class gives 1024*1024*64/4 =
        // 16777216.
        final int cacheSize = 1024 * 1024 * memClass / 4;
        this.cache = new BitmapLruCache(cacheSize);
    }

    @Override
    public Bitmap getBitmap(String key) {
        Bitmap result = (Bitmap) cache.get(key);
        if ((result == null) && (result == null)) {
            result = BitmapUtils.decodeBitmap(key);
            if (result != null) {
                cache.put(key, result);
            }
        }
        return result;
    }

    @Override
    public Bitmap loadBitmapFile(String imagePath) {
        Bitmap bitmap = null;
        if (!StringUtils.isEmpty(imagePath)) {
            File imageFile = new File(imagePath);
            // The file must exist before the cache is consulted, so a cached bitmap whose file has
            // gone is not returned.
            if (imageFile.exists()) {
                bitmap = (Bitmap) cache.get(imagePath);
                if ((bitmap == null) && (bitmap == null)) {
                    try {
                        bitmap = BitmapFactory.decodeFile(imagePath);
                    } catch (OutOfMemoryError oumerr) {
                        Log.e("ScreenLock/BitmapCache", "Decode wallpaper out of memory:" + imagePath);
                    }
                    if (bitmap != null) {
                        cache.put(imagePath, bitmap);
                    }
                }
            }
        }

        return bitmap;
    }

    @Override
    public Bitmap getOrCreateBitmap(String key, int w, int h, Bitmap.Config c, boolean create) {
        // A hit returns the cached bitmap even if its size or config differs from w, h and c.
        Bitmap result = (Bitmap) cache.get(key);
        if ((result == null) && create) {
            result = Bitmap.createBitmap(w, h, c);
            cache.put(key, result);
        }
        return result;
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        // Empty keys and null bitmaps are ignored.
        if (StringUtils.isNotEmpty(key) && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    @Override
    public void clear() {
        cache.evictAll();
    }

}
