/*
 * Soft reference to a bitmap that also carries the map key it was stored under, so SoftBitmapCache
 * can remove that entry when the reference comes back through the queue.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * Bitmap应用，保留标识信息
 *
 */
class SoftBitmapRef extends SoftReference {
    final BitmapCache owner;

    public String key;

    public SoftBitmapRef(BitmapCache owner,
                         Bitmap bitmap,
                         ReferenceQueue refQueue,
                         String key) {
        super(bitmap, refQueue);

        this.owner = owner;

        this.key = key;
    }
}
