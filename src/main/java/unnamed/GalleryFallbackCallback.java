/*
 * Image-load callback for the gallery's remote fallback load. It shows the decoded bitmap, or the
 * gallery background drawable when the bitmap is null or already recycled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.R;

class GalleryFallbackCallback extends AsyncImageLoader {
    final GalleryItemBinder binder;

    GalleryFallbackCallback(GalleryItemBinder binder) {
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
