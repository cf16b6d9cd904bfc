/*
 * Image-load callback for a banner item. It shows the bitmap if it is usable; otherwise it removes
 * the item's cover key from refCounts and clears the image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class NetWorkBannerImageCallback extends AsyncImageLoader {
    final NetWorkBannerItemView itemView;

    NetWorkBannerImageCallback(NetWorkBannerItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    protected void onImageLoaded(String path, ImageView view, Bitmap bm, ImageLoadInfo info) {
        if (bm != null && !bm.isRecycled()) {
            view.setImageBitmap(bm);
        } else {
            // This cover URL is the same key that loadImage puts into refCounts.
            String tag = itemView.item.cover;
            if (tag != null) {
                refCounts.remove(tag);
            }
            view.setImageDrawable(null);
        }
    }
}
