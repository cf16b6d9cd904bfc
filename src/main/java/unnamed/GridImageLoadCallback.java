/*
 * Completion callback for grid image loads. It ignores results for views now tagged with another
 * path and shows a loaded bitmap; on failure it counts down the shared pending-load counter for
 * the tag, then shows the grid placeholder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.R;

class GridImageLoadCallback extends AsyncImageLoader {
    GridImageLoadCallback(ThemeGridAdapter outer) {
        this.owner = outer;
    }

    final ThemeGridAdapter owner;

    @Override
    protected void onImageLoaded(String url, ImageView view, Bitmap bitmap, ImageLoadInfo info) {
        String tag = (String) view.getTag();
        // A view reused for another item carries a different tag, so writing this result would
        // show the wrong image.
        if (tag == null || tag.contains(url) == false) {
            return;
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            if (tag != null) {
                // Count down the pending loads for this tag and drop it once none remain
                Integer counter = (Integer) loadCounts.get(tag);
                if (counter != null && counter > 0) {
                    loadCounts.put(tag, counter - 1);
                } else {
                    loadCounts.remove(tag);
                }
            }
            view.setImageResource(R.drawable.grid_bg);
        }
    }
}
