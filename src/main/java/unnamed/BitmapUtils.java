/*
 * Static helpers that turn image paths into bitmaps and drawables. loadBitmap decodes a file
 * through decodeBitmap and keeps the result in a shared 2 MB LRU cache keyed by path, and
 * loadDrawable wraps that bitmap as either a nine-patch or a plain drawable. resolveImagePath maps
 * a setting value to a file path: a full path is used as it is, a wallpaper name goes to the
 * custom or default wallpaper, and any other name is decoded from the theme directory and saved
 * again as a capture file on external storage.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;
import android.util.Log;

import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.util.BitmapLruCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Created lazily on the first loadBitmap call and shared by all callers; clearCache only
     * empties it and never sets it back to null.
     */
    private static BitmapLruCache bitmapCache = null;

    public static Bitmap loadBitmap(String image) {
        Bitmap bitmap;
        // The first call creates the cache and decodes without a lookup, because the new cache is
        // empty. A null decode result is never cached, so a missing file is tried again on every
        // call.
        if (bitmapCache == null) {
            bitmapCache = new BitmapLruCache(2 * 1024 * 1024);// 2mb
            bitmap = decodeBitmap(image);
            if (null != bitmap){
                bitmapCache.put(image, bitmap);
            }
        }else{
            bitmap = (Bitmap) bitmapCache.get(image);
            if (bitmap == null) {
                bitmap = decodeBitmap(image);
                if (null != bitmap){
                    bitmapCache.put(image, bitmap);
                }
            }
        }
        return bitmap;
    }

    public static void clearCache(){
        if (bitmapCache != null){
            bitmapCache.evictAll();
        }
    }

    public static Drawable loadDrawable(String image) {
        Drawable drawable = null;
        // A null or empty path returns null without touching the cache; any exception while the
        // drawable is built is printed and also yields null.
        if (!StringUtils.isEmpty(image)) {
            try {
                Bitmap bitmap = loadBitmap(image);
                if (bitmap != null) {
                    byte[] chunk = bitmap.getNinePatchChunk();
                    // A non-null chunk means the decoded image carried nine-patch stretch data, so
                    // it becomes a NinePatchDrawable with bounds set to the bitmap's own size.
                    if (chunk != null) {
                        NinePatch patch = new NinePatch(bitmap, chunk, null);
                        drawable = new NinePatchDrawable(patch);
                        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    } else {
                        drawable = new BitmapDrawable(bitmap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }

    public static Bitmap decodeBitmap(String picPath) {
        // check file path
        if (!StringUtils.isEmpty(picPath)) {
            File picFile = new File(picPath);
            if (picFile.exists()) {
                try {
                    Bitmap bitmap = null;
                    // Only a name ending in lowercase .png keeps the default config. Every other
                    // file is decoded as RGB_565 at 2 bytes per pixel instead of 4; for example, a
                    // 720x1280 image takes about 1.8 MB rather than 3.7 MB.
                    if (picPath.endsWith(".png")) {
                        bitmap = BitmapFactory.decodeFile(picPath);
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        bitmap = BitmapFactory.decodeFile(picPath, options);
                        // 图片未带密度时使用屏幕密度
                        if (bitmap.getDensity() == 0) {
                            bitmap.setDensity(RRLSApplication.getAppContext().getResources().getDisplayMetrics().densityDpi);
                        }
                    }
                    return bitmap;
                } catch (OutOfMemoryError ex) {
                    Log.e("ScreenLock/BitmapUtils", "Decode bitmap out of memory:" + picPath);
                } catch (Exception e) {
                    Log.e("ScreenLock/BitmapUtils", "Decode bitmap occur exception:" + picPath);
                }
            }
        }
        return null;
    }

    public static String resolveImagePath(String srcPath,Context context) {
        String bitmapPath = null;
        // Null, empty, or the keyword capture in any letter case gives null.
        if (StringUtils.isEmpty(srcPath) || "capture".equalsIgnoreCase(srcPath)) {
            return bitmapPath;
        }
        // Any slash marks a ready path, which is returned without checking that the file exists.
        if (srcPath.contains("/")) {
            bitmapPath = srcPath;
        } else if (srcPath.contains("wallpaper")) {
            bitmapPath = LockPaths.getCustomImageDir(context) + "custom_wallpaper.jpg";
            String defaultWallpaper = LockPaths.getDefaultWallpaperPath(context);
            File bitmapFile = new File(bitmapPath);
            File defaultFile = new File(defaultWallpaper);
            if (!bitmapFile.exists()) {
                if (defaultFile.exists()) {
                    bitmapPath = defaultWallpaper;
                } else {
                    bitmapPath = null;
                }
            }
        } else { // check file path
            // Any other value is a file name inside the theme directory; mounted external storage
            // is required because the image is copied there.
            bitmapPath = LockPaths.getThemeDir(context) + srcPath;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory() + "/360Locker/capture/";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // A theme image that cannot be decoded returns null at once; otherwise it is
                // written through saveBitmap as lock_capture.png in the capture folder and
                // recycled, so the caller gets the copy's path.
                Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath);
                if (bitmap == null) {
                    return null;
                }
                saveBitmap(bitmap, path + "lock_capture.png");
                bitmap.recycle();
                // The copy's path is returned only if the file exists after saveBitmap, which
                // deletes it on a failed write; otherwise the result is null.
                bitmapPath = new File(path + "lock_capture.png").exists() ? path + "lock_capture.png" : null;
            } else {
                // Without mounted storage the caller gets null and the user sees a quick toast.
                bitmapPath = null;
                CommonUtils.showToastQuick("\u8bf7\u88c5\u8f7dsd\u5361", false);
            }
        }
        return bitmapPath;
    }

    /**
     * Writes the bitmap as JPEG at quality 50 to the given path, replacing any earlier file; when
     * the open or write fails, the partial file is deleted.
     */
    private static  void saveBitmap(Bitmap bitmap, String url) {
        try {
            FileOutputStream outputStream = new FileOutputStream(url);
            if (outputStream != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                outputStream.flush();
                outputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            new File(url).delete();
        } catch (IOException e) {
            e.printStackTrace();
            new File(url).delete();
        }
    }
}
