/*
 * Binds a theme JSON object to a grid cell: it sets the title and corner mark and loads a preview
 * image asynchronously. Reference counts per key live in AsyncImageLoader.refCounts; the key of
 * the cell's previous image is released and the new key is counted. Items with theme_update 2 try
 * a local preview file first. Otherwise, or when no local file exists, a cover or preview URL is
 * loaded. Each key carries the icon width as a suffix, so the same image at two widths is counted
 * under separate keys.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.io.File;

import org.json.JSONObject;

public class ThemeGridBinder extends ActionDispatcher {
    ImageLoadRequest imageLoader = new ImageLoadRequest(RRLSApplication.getAppContext());
    /**
     * Starts from a dimension resource but is overwritten with each holder's width on dispatch;
     * the image callbacks read this value too.
     */
    int iconWidth = (int) (RRLSApplication.getAppContext().getResources().getDimension(R.dimen.icon_default_width));

    @Override
    public void dispatch(Object item, ViewHolder holder, int position) {
        if (item == null) {
            return;
        }
        ItemHolder h = (ItemHolder) holder;

        h.imageView.setImageResource(R.drawable.grid_bg);
        iconWidth = h.width;

        JSONObject obj = (JSONObject) item;
        h.holder.setTitle(obj.optString("name"));
        boolean loaded = false;

        int themeUpdate = -1;

        themeUpdate = obj.optInt("theme_update");

        // Releases the cell's previous key before retagging: a count above 0 drops by one, and a
        // missing or zero count removes the entry.
        String oldTag = (String) h.imageView.getTag();
        if (oldTag != null) {
            Integer refCount = AsyncImageLoader.refCounts.get(oldTag);
            if (refCount != null && refCount.intValue() > 0) {
                AsyncImageLoader.refCounts.put(oldTag, refCount.intValue() - 1);
            } else {
                AsyncImageLoader.refCounts.remove(oldTag);
            }
        }

        if (themeUpdate == 2) {
            String previewUrl = PreviewUtils.getFirstPreview(item, 0);

            // Here the download file is tried before the internal previews file, the reverse of
            // the order in the gallery binder.
            File localFile = LockerFiles.getDownloadFile(previewUrl);

            if (!localFile.exists()) {
                localFile = LockerFiles.getInternalPreviewsFile(previewUrl);
            }

            if (localFile.exists()) {
                loaded = true;
                String imgTag = localFile.getAbsolutePath();
                if (iconWidth > 0) {
                    // For example, path /x/a.png with iconWidth 120 gives the key /x/a.png#120.
                    imgTag = imgTag + "#" + iconWidth;
                }
                h.imageView.setTag(imgTag);
                Integer refCount = AsyncImageLoader.refCounts.get(imgTag);
                if (refCount == null) {
                    AsyncImageLoader.refCounts.put(imgTag, 1);
                } else {
                    AsyncImageLoader.refCounts.put(imgTag, refCount.intValue() + 1);
                }
                imageLoader.bindTo(h.imageView).load(localFile, true, iconWidth, new ThemeGridImageCallback(this, item));
            }
        }
        if (!loaded) {
            String imgUrl = PreviewUtils.getCoverUrl(item);
            // A cover that is empty or equal to the string "null" falls back to the first preview
            // at index 1, and then to the first preview item. getCoverUrl must not return null, or
            // equals throws.
            if (imgUrl.equals("null") || imgUrl.length() == 0) {
                imgUrl = PreviewUtils.getFirstPreview(item, 1);
                if (imgUrl.length() == 0) {
                    imgUrl = PreviewUtils.getFirstPreviewItem(item);
                }
            }

            if (imgUrl == null || imgUrl.length() == 0) {
                // With no usable URL, the cell keeps the grid placeholder and no load starts.
                h.imageView.setImageResource(R.drawable.grid_bg);
            } else {
                String imgTag = imgUrl;
                if (iconWidth > 0) {
                    imgTag = imgTag + "#" + iconWidth;
                }
                h.imageView.setTag(imgTag);
                Integer refCount = AsyncImageLoader.refCounts.get(imgTag);
                if (refCount == null) {
                    AsyncImageLoader.refCounts.put(imgTag, 1);
                } else {
                    AsyncImageLoader.refCounts.put(imgTag, refCount.intValue() + 1);
                }
                imageLoader.bindTo(h.imageView).load(imgUrl, true, true, iconWidth, R.drawable.grid_bg, new ThemeGridDefaultCallback(this));
            }
        }

        h.holder.setCornerMark(obj.optInt("theme_update"));
    }
}
