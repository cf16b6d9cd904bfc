package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.qihoo360.launcher.screenlock.RRLSApplication;

/**
 * Theme images for the engine, by path: the names under which it calls BitmapUtils (decoding,
 * nine-patch, LRU cache) and BitmapCache (off-screen bitmaps). The owner argument is the element or
 * parse state asking; decoding does not depend on it.
 */
public class ImageLoader {

    public static Bitmap load(String path) {
        return BitmapUtils.loadBitmap(path);
    }

    public static Drawable load(String path, Object owner) {
        return BitmapUtils.loadDrawable(path);
    }

    public static Drawable loadDrawable(String path, Object owner) {
        return BitmapUtils.loadDrawable(path);
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapUtils.loadBitmap(path);
    }

    /** An image the user picked, kept in the custom image directory under the given name. */
    public static Drawable loadCustom(String name) {
        return BitmapUtils.loadDrawable(LockPaths.getCustomImageDir(RRLSApplication.getAppContext()) + name);
    }

    public static Bitmap createBitmap(String key, int w, int h, Bitmap.Config config, boolean create) {
        return BitmapCache.getInstance().getOrCreateBitmap(key, w, h, config, create);
    }
}
