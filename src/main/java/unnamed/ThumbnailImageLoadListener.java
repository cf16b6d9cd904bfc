/*
 * Load callback for previews that ThemeImageAdapter fetches by key. A usable, unrecycled bitmap on
 * a DesireImageView becomes the view's background and the foreground drawable is cleared. A null
 * or recycled bitmap, or any other view type, gets the gallery placeholder instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.DesireImageView;

class ThumbnailImageLoadListener extends AsyncImageLoader {

    final ThemeImageAdapter owner;

    ThumbnailImageLoadListener(ThemeImageAdapter owner) {
        this.owner = owner;
    }

    @Override
    protected void onImageLoaded(String path, ImageView view, Bitmap bitmap, ImageLoadInfo info) {
        if (bitmap != null && !bitmap.isRecycled() && view instanceof DesireImageView) {
            ((DesireImageView)view).setBitmapBackground(bitmap);
            view.setImageDrawable(null);
        } else {
            view.setImageResource(R.drawable.gallery_bg);
        }
    }

}
