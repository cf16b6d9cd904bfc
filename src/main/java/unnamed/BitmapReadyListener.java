/*
 * Callback handed a WallpaperInfo once its bitmap is ready.
 */
package unnamed;

public interface BitmapReadyListener {
	void onBitmapReady(WallpaperInfo info);
}
