/*
 * Binds a gallery cover URL to its view holder, preferring a local copy of the image and otherwise
 * loading the URL itself. Both branches start from the background drawable. Each tags the view
 * with its load key and records a reference count of 1 for that key before the asynchronous load
 * starts.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.io.File;

public class GalleryItemBinder extends ActionDispatcher {
    private ImageLoadRequest imageLoader = new ImageLoadRequest(RRLSApplication.getAppContext());
    /**
     * Never changed here, so both loads request a width of 0.
     */
    private int imageWidth = 0;

    @Override
    public void dispatch(Object item, ViewHolder holder, int position) {
        if (item == null) {
            return;
        }
        GalleryItemHolder h = (GalleryItemHolder) holder;
        h.imageView.setImageResource(R.drawable.gallery_bg);
        
        boolean loaded = false;

        String coverUrl = (String) item;
        // The internal previews file is tried first, then the download file; if neither exists,
        // the remote branch below runs.
        File localFile = LockerFiles.getInternalPreviewsFile(coverUrl);
        if (!localFile.exists()) {
            localFile = LockerFiles.getDownloadFile(coverUrl);
        }

        if (localFile.exists()) {
            loaded = true;
            String imgTag = localFile.getAbsolutePath();
            AsyncImageLoader.refCounts.put(imgTag, 1);
            h.imageView.setTag(imgTag);
            imageLoader.attach(h.container).bindTo(h.imageView).load(localFile, true, imageWidth, new GalleryLoadCallback(this));
        }
        if (!loaded) {
            String imgTag = coverUrl;
            AsyncImageLoader.refCounts.put(imgTag, 1);
            h.imageView.setTag(imgTag);
            // The remote load passes the same background drawable as its placeholder.
            imageLoader.attach(h.container).bindTo(h.imageView).load(coverUrl, true, true, imageWidth, R.drawable.gallery_bg, new GalleryFallbackCallback(this));

        }
    }
}
