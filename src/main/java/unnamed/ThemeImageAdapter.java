/*
 * Binds one preview key string to a gallery page. Internal previews are tried before downloads. A
 * file on disk is loaded directly with GalleryImageLoadListener; otherwise the key goes through
 * loadByKey with the gallery placeholder and ThumbnailImageLoadListener. Each bound path is tagged
 * on the view, and its cache count is set to 1 rather than incremented.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.io.File;

public class ThemeImageAdapter extends ActionDispatcher {

    private ImageLoadRequest imageLoader = new ImageLoadRequest(RRLSApplication.getAppContext());

    private int previewHeight = 0;

    @Override
    public void dispatch(Object data, ViewHolder holder, int position) {
        if (data == null) {
            return;
        }
        ThemePreviewItem themeItem = (ThemePreviewItem) holder;
        themeItem.preview.setBackgroundDrawable(null);
        previewHeight = themeItem.previewHeight;
        String key = (String) data;
        File file = LockerFiles.getInternalPreviewsFile(key);
        if (!file.exists()) {
            file = LockerFiles.getDownloadFile(key);
        }
        if (file.exists()) {
            String path = file.getAbsolutePath();
            if (previewHeight > 0) {
                path = path + "#" + previewHeight;
            }
            AsyncImageLoader.cache.put(path, 1);
            themeItem.preview.setTag(path);
            imageLoader.with(themeItem.progressBar).into(themeItem.preview).load(file, true, previewHeight, new GalleryImageLoadListener(this));
            // The progress bar is hidden right after a file load starts; the key-based branch does
            // not touch it here.
            themeItem.progressBar.setVisibility(View.GONE);
        } else {
            String path = key;
            if (previewHeight > 0) {
                path = path + "#" + previewHeight;
            }
            AsyncImageLoader.cache.put(path, 1);
            themeItem.preview.setTag(path);
            imageLoader.with(themeItem.progressBar).into(themeItem.preview)
                    .loadByKey(key, true, true, previewHeight, R.drawable.gallery_bg, new ThumbnailImageLoadListener(this));
        }
    }

}
