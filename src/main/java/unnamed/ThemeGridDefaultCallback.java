/*
 * Image-load callback for a grid cell's URL load. It acts only while the view's tag still contains
 * the loaded path, so a cell that has been rebound ignores late results. A usable bitmap is shown;
 * otherwise the key's count is released and the grid placeholder is shown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.R;

class ThemeGridDefaultCallback extends AsyncImageLoader {
    final ThemeGridBinder binder;

    ThemeGridDefaultCallback(ThemeGridBinder binder) {
        this.binder = binder;
    }

    @Override
    protected void onImageLoaded(String path, ImageView view, Bitmap bm, ImageLoadInfo info) {
        String tag = (String) view.getTag();
        if (tag != null && tag.contains(path)) {
            if (bm != null && !bm.isRecycled() && view.getTag() != null) {
                view.setImageBitmap(bm);
            } else {
                if (tag != null) {
                    // Same release rule as in the binder: decrement a positive count, otherwise
                    // remove the entry.
                    Integer refCount = refCounts.get(tag);
                    if (refCount != null && refCount.intValue() > 0) {
                        refCounts.put(tag, refCount.intValue() - 1);
                    } else {
                        refCounts.remove(tag);
                    }
                }

                view.setImageResource(R.drawable.grid_bg);
            }
        }
    }
}
