/*
 * Binds one JSON theme entry to a grid cell: title, preview image, installed mark and update
 * corner mark. The preview path is kept as the image view's tag and counted in AsyncImageLoader's
 * shared cache, so when a cell is reused its old path is released before the new one is counted.
 * previewHeight is taken from each holder and appended to the path, so the same file at different
 * heights is counted as separate entries.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.io.File;

import org.json.JSONObject;

public class ThemeGridAdapter extends ActionDispatcher {

    private ImageLoadRequest imageLoader = new ImageLoadRequest(RRLSApplication.getAppContext());

    private int previewHeight = 0;

    @Override
    public void dispatch(Object data, ViewHolder holder, int position) {
        if (data == null) {
            return;
        }
        ItemHolder itemHolder = (ItemHolder)holder;
        itemHolder.imageView.setImageResource(R.drawable.grid_bg);
        previewHeight = itemHolder.previewHeight;
        JSONObject json = (JSONObject) data;
        itemHolder.holder.setTitle(json.optString("name"));
        // Releases the cell's previous image: a positive count is lowered by one, while a missing
        // or zero count removes the entry.
        String lastPath = (String) itemHolder.imageView.getTag();
        if (lastPath != null) {
            Integer count = AsyncImageLoader.cache.get(lastPath);
            if (count != null && count.intValue() > 0) {
                AsyncImageLoader.cache.put(lastPath, count.intValue() - 1);
            } else {
                AsyncImageLoader.cache.remove(lastPath);
            }
            count = AsyncImageLoader.cache.get(lastPath);
        }
        // The thumbnail variant is tried unless the code both equals the default theme id and
        // starts with "-". If that download file is absent, the plain preview is tried in
        // downloads and then among internal previews.
        String key = PreviewUtils.getFirstPreview(data, 0);
        String code = json.optString("code");
        if (!code.equals(UpgradeConfig.defaultThemeId) || !code.startsWith("-")) {
            key = key + "_thumbnail";
        }
        File file = LockerFiles.getDownloadFile(key);
        if (!file.exists()) {
            key = PreviewUtils.getFirstPreview(data, 0);
            file = LockerFiles.getDownloadFile(key);
        }
        if (!file.exists()) {
            file = LockerFiles.getInternalPreviewsFile(key);
        }
        if (file.exists()) {
            String path = file.getAbsolutePath();
            if (previewHeight > 0) {
                // Example: with a height of 240 the tag becomes the absolute path plus "#240"; a
                // height of 0 keeps the bare path.
                path = path + "#" + previewHeight;
            }
            itemHolder.imageView.setTag(path);
            Integer count = AsyncImageLoader.cache.get(path);
            if (count != null) {
                AsyncImageLoader.cache.put(path, count.intValue() + 1);
            } else {
                AsyncImageLoader.cache.put(path, 1);
            }
            count = AsyncImageLoader.cache.get(path);
            imageLoader.into(itemHolder.imageView).load(file, true, previewHeight, new GridImageLoadCallback(this));
        } else {
            itemHolder.imageView.setImageResource(R.drawable.grid_bg);
        }
        itemHolder.holder.setBottomMark(json.optInt("theme_installed"));
        // Only a theme_update of 1 sets corner mark 1. Every other value, including an absent
        // field read as 0, clears it with -1.
        if (json.optInt("theme_update") == 1) {
            itemHolder.holder.setCornerMark(1);
        } else {
            itemHolder.holder.setCornerMark(-1);
        }
    }

}
