/*
 * Softly references a Bitmap and carries an int key, so code polling the reference queue can tell
 * which cleared entry to drop.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

public class CachedBitmapRef extends SoftReference {
    private int key = 0;

    public CachedBitmapRef(int key, ReferenceQueue refQueue, Bitmap referent) {
        super(referent, refQueue);
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
