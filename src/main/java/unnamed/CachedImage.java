/*
 * Cache value that wraps either raw bytes or a decoded Bitmap and reports an approximate byte size
 * for it.
 */
package unnamed;

import android.graphics.Bitmap;

public class CachedImage implements Sizeable {

	private byte [] data;
	private  Bitmap  bitmap;

	public CachedImage(byte[] data) {
		super();

		this.data = data;
	}

	public CachedImage(Bitmap bitmap) {
		super();

		this.bitmap = bitmap;
	}

	public void setBitmap(Bitmap paramBitmap) {
		this.bitmap = paramBitmap;
	}

	/**
	 * Bytes win when both are set. A bitmap costs 4 bytes per pixel plus 8, so a 100x50 bitmap
	 * gives 20008, and an empty entry gives 0.
	 */
	@Override
	public int getSize() {
		int size = 0;
		if (data != null) {
			size = data.length;
		} else {
			if (bitmap != null) {
				size = bitmap.getWidth() * bitmap.getHeight() * 4 + 8;
			}
		}
		return size;
	}

	public byte[] getData() {
		return data;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public boolean isEmpty() {
		return (data == null) && (bitmap == null);
	}
}
