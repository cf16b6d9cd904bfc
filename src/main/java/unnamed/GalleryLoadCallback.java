/*
 * Image-load callback for the gallery's local-file load, with the same behavior as the fallback
 * callback: it shows the bitmap when present and not recycled, and otherwise the gallery
 * background.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.R;

class GalleryLoadCallback extends AsyncImageLoader {
    final GalleryItemBinder binder;

    GalleryLoadCallback(GalleryItemBinder binder) {
        this.binder = binder;
    }

    @Override
    protected void onImageLoaded(String path, ImageView view, Bitmap bm, ImageLoadInfo info) {
        if (bm != null && !bm.isRecycled()) {
            view.setImageBitmap(bm);
        } else {
            view.setImageResource(R.drawable.gallery_bg);
        }
    }
}
