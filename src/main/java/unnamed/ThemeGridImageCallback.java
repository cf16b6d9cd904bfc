/*
 * Image-load callback for a grid cell's local preview load. When the bitmap is missing or
 * recycled, it releases the key and falls back to the item's cover or preview URL, using itself
 * again as the callback for that load. It ignores any result whose path the view's tag no longer
 * contains.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.R;

class ThemeGridImageCallback extends AsyncImageLoader {
    final ThemeGridBinder binder;
    final Object item;

    ThemeGridImageCallback(ThemeGridBinder binder, Object item) {
        this.binder = binder;
        this.item = item;
    }

    @Override
    protected void onImageLoaded(String path, ImageView view, Bitmap bm, ImageLoadInfo info) {
        String tag = (String) view.getTag();
        if (tag != null && tag.contains(path)) {
            if (bm != null && !bm.isRecycled() && view.getTag() != null) {
                view.setImageBitmap(bm);
            } else {
                if (tag != null) {
                    Integer refCount = refCounts.get(tag);
                    if (refCount != null && refCount.intValue() > 0) {
                        refCounts.put(tag, refCount.intValue() - 1);
                    } else {
                        refCounts.remove(tag);
                    }
                }
                // Chooses the URL the same way the binder does: cover, then first preview at index
                // 1, then first preview item.
                String imgUrl = PreviewUtils.getCoverUrl(item);
                if (imgUrl.equals("null") || imgUrl.length() == 0) {
                    imgUrl = PreviewUtils.getFirstPreview(item, 1);
                    if (imgUrl.length() == 0) {
                        imgUrl = PreviewUtils.getFirstPreviewItem(item);
                    }
                }

                // A URL equal to the failed path shows the placeholder instead, so the same path
                // is never retried.
                if (imgUrl == null || imgUrl.length() == 0 || imgUrl.equals(path)) {
                    view.setImageResource(R.drawable.grid_bg);
                } else {
                    String imgTag = imgUrl;
                    if (binder.iconWidth > 0) {
                        imgTag = imgTag + "#" + binder.iconWidth;
                    }
                    view.setTag(imgTag);
                    Integer refCount = refCounts.get(imgTag);
                    if (refCount == null) {
                        refCounts.put(imgTag, 1);
                    } else {
                        refCounts.put(imgTag, refCount.intValue() + 1);
                    }
                    // Because this callback is reused, a failed remote load returns here. When the
                    // reported path equals that URL, the check above ends the chain with the
                    // placeholder.
                    binder.imageLoader.bindTo(view).load(imgUrl, true, true, binder.iconWidth, R.drawable.grid_bg, this);
                }
            }
        }
    }
}
