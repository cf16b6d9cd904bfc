/*
 * Binds a gallery row to a preview image. The item data is a URL string, mapped first to an
 * internal preview file and then to a download file, and the file found is loaded asynchronously
 * into the row's image view, with GalleryImageLoadCallback placing the bitmap when it arrives.
 * Rows whose data is null are left untouched.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.io.File;

public class GalleryImageBinder extends ActionDispatcher {
    public GalleryImageBinder() {
        imageLoader = new ImageLoadRequest(RRLSApplication.getAppContext());
        thumbSize = 0;
    }

    private ImageLoadRequest imageLoader;
    private int thumbSize;

    @Override
    public void dispatch(Object data, ViewHolder holder, int position) {
        if (data != null) {
            GalleryItemHolder h = (GalleryItemHolder) holder;
            // Start from the gallery placeholder so the row shows it while the load runs.
            h.imageView.setImageResource(R.drawable.gallery_bg);
            String url = (String) data;
            File f = LockerFiles.getInternalPreviewsFile(url);
            // Fallback order: the internal preview file first, then the download file for the same
            // URL.
            if (!f.exists()) {
                f = LockerFiles.getDownloadFile(url);
            }
            if (f.exists()) {
                String path = f.getAbsolutePath();
                Integer counter = (Integer) AsyncImageLoader.loadCounts.get(path);
                AsyncImageLoader.loadCounts.put(path, 1);
                // The absolute path is stored as the view's tag, so the view stays tied to the
                // file it was asked to show.
                h.imageView.setTag(path);
                ((ImageLoadRequest) ((ImageLoadRequest) imageLoader.setLoadingView((Object) h.loadingView)).setImageView(h.imageView)).load(f, true, thumbSize, new GalleryImageLoadCallback(this));
                h.loadingView.setVisibility(View.GONE);
            } else {
                h.imageView.setImageResource(R.drawable.gallery_bg);
            }
        }
    }
}
