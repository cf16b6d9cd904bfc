package unnamed;

/**
 * What one load was: its path or URL, the width asked for (0 = full size) and whether the result
 * came from a cache instead of being decoded or fetched anew.
 */
public class ImageLoadInfo {
    public final String path;
    public final int width;
    public boolean fromCache;

    public ImageLoadInfo(String path, int width) {
        this.path = path;
        this.width = width;
    }

    /** The imageCache key: the path, plus "#width" for a sized load. */
    public String getKey() {
        return width > 0 ? path + "#" + width : path;
    }
}
