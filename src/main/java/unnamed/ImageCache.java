package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.util.Map;

/**
 * The image caches under the names some callers use: refCounts is AsyncImageLoader's tag count,
 * getBitmap is ImageLoader's, getDrawable wraps that bitmap.
 */
public class ImageCache {

    public static final Map<String, Integer> refCounts = AsyncImageLoader.refCounts;

    public static Bitmap getBitmap(String path) {
        return ImageLoader.loadBitmap(path);
    }

    /** The cached bitmap as a drawable; null when the image cannot be loaded. */
    public static BitmapDrawable getDrawable(String path, Object owner) {
        Bitmap bitmap = getBitmap(path);
        return bitmap == null ? null
                : new BitmapDrawable(RRLSApplication.getAppContext().getResources(), bitmap);
    }
}
