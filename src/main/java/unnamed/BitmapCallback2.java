package unnamed;

import android.graphics.Bitmap;

/**
 * Receives a loaded image: its URL or path, the bitmap (null on failure) and a flag of the
 * loader. Implementers override onImageLoaded, or onBitmapLoaded, the same call by its other name.
 */
public abstract class BitmapCallback2 {

    public void onImageLoaded(String url, Bitmap bitmap, boolean flag) {
        onBitmapLoaded(url, bitmap, flag);
    }

    public void onBitmapLoaded(String url, Bitmap bitmap, boolean flag) {
    }
}
