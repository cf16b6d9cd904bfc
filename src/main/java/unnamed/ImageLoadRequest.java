/*
 * Holds a pending image view and loading view between the chained setter calls and a load; each
 * load takes both and clears them, so one request object can serve several loads without an
 * earlier target carrying over. A load first checks the memory cache and, on a hit, calls back at
 * once on the calling thread. Otherwise it shows the placeholder and the loading view, then
 * decodes or fetches on AsyncImageLoader's executor, and the callback is posted back through
 * FileUtils.post.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Starts loads of AsyncImageLoader. The chained setters name the target of the next load: the image
 * view (bindTo, into, setImageView, requestFor) and a view shown while it loads (attach, with,
 * setLoadingView). A load decodes a file, or fetches a URL through HttpExecutor (keeping the bytes
 * in the file cache when cacheOnDisk), downsamples to the width asked for and the loader's pixel
 * limits, keeps the bitmap in AsyncImageLoader.imageCache when cacheInMemory, and calls the
 * callback on the main thread.
 */
public class ImageLoadRequest {

    private final Context context;
    private ImageView imageView;
    private View loadingView;

    public ImageLoadRequest(Context context) {
        // The application context is kept when there is one, so the request holds no activity; the
        // given context is used only when getApplicationContext returns null.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public ImageLoadRequest bindTo(ImageView view) {
        imageView = view;
        return this;
    }

    public ImageLoadRequest into(ImageView view) {
        return bindTo(view);
    }

    public ImageLoadRequest setImageView(ImageView view) {
        return bindTo(view);
    }

    public ImageLoadRequest requestFor(ImageView view) {
        return bindTo(view);
    }

    public ImageLoadRequest attach(View view) {
        loadingView = view;
        return this;
    }

    public ImageLoadRequest with(View view) {
        return attach(view);
    }

    public ImageLoadRequest setLoadingView(Object view) {
        return attach((View) view);
    }

    public void load(File file, boolean cacheInMemory, int width, AsyncImageLoader callback) {
        start(file.getAbsolutePath(), false, cacheInMemory, false, width, 0, callback);
    }

    public void loadFromFile(File file, boolean cacheInMemory, int width, AsyncImageLoader callback) {
        load(file, cacheInMemory, width, callback);
    }

    public void load(String url, boolean cacheInMemory, boolean cacheOnDisk, int width, int defaultRes,
            AsyncImageLoader callback) {
        start(url, true, cacheInMemory, cacheOnDisk, width, defaultRes, callback);
    }

    public void loadFromKey(String url, boolean cacheInMemory, boolean cacheOnDisk, int width,
            int defaultRes, AsyncImageLoader callback) {
        load(url, cacheInMemory, cacheOnDisk, width, defaultRes, callback);
    }

    public void loadByKey(String url, boolean cacheInMemory, boolean cacheOnDisk, int width,
            int defaultRes, AsyncImageLoader callback) {
        load(url, cacheInMemory, cacheOnDisk, width, defaultRes, callback);
    }

    private void start(final String path, final boolean network, final boolean cacheInMemory,
            final boolean cacheOnDisk, final int width, int defaultRes, final AsyncImageLoader callback) {
        // The targets are copied to locals and the fields cleared before anything else, so a
        // setter called after this point applies only to the next load. A load started with no
        // setter calls gets a null view and no loading view.
        final ImageView view = imageView;
        final View loading = loadingView;
        imageView = null;
        loadingView = null;
        final ImageLoadInfo info = new ImageLoadInfo(path, width);
        // The key is the same one putCached uses below, so a hit needs the same path and width:
        // "a.png" at width 120 uses key "a.png#120", while a full-size load of it uses "a.png". A
        // hit skips the placeholder and the loading view.
        Bitmap cached = AsyncImageLoader.getCached(info.getKey());
        if (cached != null) {
            info.fromCache = true;
            callback.onImageLoaded(path, view, cached, info);
            return;
        }
        // defaultRes 0 means no placeholder, and file loads always pass 0.
        if (view != null && defaultRes != 0) {
            view.setImageResource(defaultRes);
        }
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
        // The generation is captured now and compared on the worker. If
        // AsyncImageLoader.generation changed in between, the job returns without decoding and
        // without calling back, so the loading view stays visible and the callback never runs for
        // this load.
        final int generation = AsyncImageLoader.generation;
        AsyncImageLoader.execute(new Runnable() {
            @Override
            public void run() {
                if (generation != AsyncImageLoader.generation) {
                    return;
                }
                // bitmap is null for an unreadable file, a failed fetch or an out-of-memory
                // decode; the callback still runs with null.
                final Bitmap bitmap = network ? fetch(path, cacheOnDisk, width, info) : decode(path, width);
                // Only a non-null bitmap is kept, and only when cacheInMemory. A disk-cache hit in
                // fetch sets info.fromCache but is still put into memory here.
                if (bitmap != null && cacheInMemory) {
                    AsyncImageLoader.putCached(info.getKey(), bitmap);
                }
                FileUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loading != null) {
                            loading.setVisibility(View.GONE);
                        }
                        callback.onImageLoaded(path, view, bitmap, info);
                    }
                });
            }
        }, network);
    }

    /**
     * Sized loads (width > 0) are bounded by thumbnailMemoryLimit, and full-size loads by
     * sourceMemoryLimit.
     */
    private static int pixelLimit(int width) {
        return width > 0 ? AsyncImageLoader.thumbnailMemoryLimit : AsyncImageLoader.sourceMemoryLimit;
    }

    private static Bitmap decode(String path, int width) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions. outWidth stays at or below 0 when the file is
        // missing or is not a decodable image, and that case returns null.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0) {
            return null;
        }
        opts.inSampleSize = BitmapDecoder.sampleSize(opts.outWidth, opts.outHeight, width, pixelLimit(width));
        opts.inJustDecodeBounds = false;
        // The second pass decodes with the computed sample size. OutOfMemoryError is caught and
        // turned into null, so the load still ends in a callback.
        try {
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private Bitmap fetch(String url, boolean cacheOnDisk, int width, ImageLoadInfo info) {
        // The cache file name comes from the url. The lookup runs whether or not cacheOnDisk is
        // set, so a file written by an earlier load is reused.
        File cacheFile = FileUtils.cacheFile(FileUtils.getCacheDir(context), url);
        if (cacheFile.exists()) {
            info.fromCache = true;
            return decode(cacheFile.getAbsolutePath(), width);
        }
        byte[] data = null;
        try {
            // Any exception from the request or from reading the body is logged and handled like a
            // missing body.
            HttpResult result = new HttpExecutor(context).execute(new HttpRequest2(url));
            data = result == null ? null : HttpUtil.readEntity(result);
        } catch (Exception e) {
            DebugLog.error("ImageLoadRequest", "fetch " + url + " failed: " + e);
        }
        if (data == null) {
            return null;
        }
        // The raw bytes are written before decoding, so the cached file holds the fetched data
        // even when it fails to decode.
        if (cacheOnDisk) {
            FileUtils.writeBytes(cacheFile, data);
        }
        return BitmapDecoder.decode(data, width, pixelLimit(width));
    }
}
