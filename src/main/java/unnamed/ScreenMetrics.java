/*
 * Mutable holder for width, height, dpi and orientation, each 0 until set; WallpaperListLoader
 * sizes list items from the width of the grid metrics it reads from DeviceInfo.
 */
package unnamed;

public class ScreenMetrics {
	private int width = 0;
	private int height = 0;
	private int dpi = 0;
	private int orientation = 0;
	
	
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getDpi() {
		return dpi;
	}
	public void setDpi(int dpi) {
		this.dpi = dpi;
	}
	public int getOrientation() {
		return orientation;
	}
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	
	
}
