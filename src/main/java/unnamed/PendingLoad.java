/*
 * Records the URL and requested size of an in-flight image load; only the height is read, through
 * getHeight, for BitmapCache2.getRequestFlags.
 */
package unnamed;

public class PendingLoad {
    private String url = "";
    private int width = 1;
    private int height = 0;
    private String tag = "";
    private String label = "";

    public PendingLoad() {
    }

    public PendingLoad(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
