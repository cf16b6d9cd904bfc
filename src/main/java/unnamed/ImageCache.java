package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.Map;

/**
 * The image caches under the names some callers use: refCounts is AsyncImageLoader's tag count,
 * getBitmap/getDrawable are ImageLoader's.
 */
public class ImageCache {

    public static final Map<String, Integer> refCounts = AsyncImageLoader.refCounts;

    public static Bitmap getBitmap(String path) {
        return ImageLoader.loadBitmap(path);
    }

    public static Drawable getDrawable(String path, Object owner) {
        return ImageLoader.loadDrawable(path, owner);
    }
}
