/*
 * Operations both bitmap stores implement, so BitmapCache can forward to either one without
 * knowing which it holds.
 */
package unnamed;

import android.graphics.Bitmap;

interface BitmapStore {
    public Bitmap getBitmap(String key);
    
    public Bitmap loadBitmapFile(String imagePath);
    
    /**
     * With create false, a miss returns null instead of allocating a w by h bitmap.
     */
    public Bitmap getOrCreateBitmap(String key, int w, int h, Bitmap.Config c,
            final boolean create);
    
    public void putBitmap (String key, Bitmap bitmap);
    
    public void clear();
}
