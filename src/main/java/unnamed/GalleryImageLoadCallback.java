/*
 * Completion callback for gallery loads: it shows the loaded bitmap, or the gallery placeholder
 * when the bitmap is null or already recycled, since a recycled bitmap cannot be drawn.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.R;

class GalleryImageLoadCallback extends AsyncImageLoader {
    GalleryImageLoadCallback(GalleryImageBinder outer) {
        this.owner = outer;
    }

    final GalleryImageBinder owner;

    @Override
    protected void onImageLoaded(String url, ImageView view, Bitmap bitmap, ImageLoadInfo info) {
        if (bitmap != null && !bitmap.isRecycled()) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(R.drawable.gallery_bg);
        }
    }
}
