/*
 * Callback that receives a decoded bitmap together with the list position it was requested for.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {
	public abstract void onBitmapLoaded(Bitmap bitmap, int position);
}
