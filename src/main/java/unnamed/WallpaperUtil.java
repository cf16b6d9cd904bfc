/*
 * Static helpers for wallpaper storage, settings and thumbnail scaling. Int and boolean settings
 * live in a private preferences file, while the data server URL settings use the default shared
 * preferences, so the two stores never mix. The storage checks read the external storage state and
 * free megabytes, and the directory getters build and create folders there. The three scaling
 * methods bring an image to half the screen width at its own aspect ratio, then either write it as
 * JPEG or return it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class WallpaperUtil {
	private static final String PREF_FILE = "wallpaper";
	
	private static final String PREF_DATA_SERVER_DEFAULT = "data_server_default";
	
	public static void putIntPref(Context context,String key,int value) {
		// commit writes synchronously, and its success result is dropped.
		Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static int getIntPref(Context context,String key,int def) {
		return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getInt(key, def);
	}
	
	public static void putBoolPref(Context context,String key,boolean value){
		Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static boolean getBoolPref(Context context,String key,boolean def) {
		return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getBoolean(key, def);
	}
	
	/**
	 * needFreeSpace is in whole megabytes and must be strictly exceeded after the free space is
	 * truncated: with 1 requested, 1.9 MB free truncates to 1 and fails, while 2 MB passes.
	 * Unmounted storage gives false.
	 */
	public static boolean hasFreeSpace(int needFreeSpace) {
        boolean ok = false;
        
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            String pathStr = path.getPath();
            StatFs stat = new StatFs(pathStr);
            long blockSize = stat.getBlockSize();
            long blocks = stat.getAvailableBlocks();
            // Both values are longs, so the product does not overflow int on large storage.
            long freeSpace = (blocks * blockSize) / (1024 * 1024);
            
            if (freeSpace > needFreeSpace) {
                ok = true;
            }
        }
        
        return ok;
    }
	
	public static boolean isSdCardMounted() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        return sdCardExist;
    }
	
    // Applies the configured data server only when the built-in default has changed
    public static void loadServerConfig() {
    	// Does nothing without a device context. isServerChanged may rewrite data_server to the
    	// current baseUrl before it is read below, and baseUrl is replaced only when both
    	// data_server and update_server are non-empty.
    	Context ctx = DeviceInfo.getInstance().getContext();
        if (ctx != null) {
            if (isServerChanged(ctx)) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
                String resServerUrl = sp.getString("data_server", "");
                String updateServerUrl = sp.getString("update_server", "");
                if (!TextUtils.isEmpty(resServerUrl) && !TextUtils.isEmpty(updateServerUrl)) {
                	WallpaperApi.baseUrl = resServerUrl;
                }
            }
        }
    }

    /**
     * Records the current baseUrl both as the remembered default and as data_server.
     */
    private static void saveServerDefaults(Context ctx) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
        editor.putString(PREF_DATA_SERVER_DEFAULT, WallpaperApi.baseUrl);
        editor.putString("data_server", WallpaperApi.baseUrl);
        editor.commit();
    }
    
    /**
     * 判断需求服务器地址是否改变
     */
    private static boolean isServerChanged(Context ctx) {
        // On the first run, with no saved default, the current baseUrl is stored and no change is
        // reported. Later, a baseUrl that differs from the saved one is stored and reported as a
        // change, so each change is reported once.
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        String savedDataServerDefault = sp.getString(PREF_DATA_SERVER_DEFAULT, "");
        sp.getString("update_server_default", "");
        if (TextUtils.isEmpty(savedDataServerDefault)) {
            saveServerDefaults(ctx);
            return false;
        }
        if (!WallpaperApi.baseUrl.equals(savedDataServerDefault)) {
            saveServerDefaults(ctx);
            return true;
        }
        return false;
    }
    
    /**
     * Returns null when external storage is not ready or creating the directory throws; the path
     * ends with a slash so a file name can be appended.
     */
    public static String getOriginalDir() {
        String fileDir = null;
        if (BitmapDecoder.isExternalStorageReady()) {
            fileDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/360Locker/flywallpaper/online/cache/original/";
            try {
                File dirFile = new File(fileDir);
                if (dirFile != null) {
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }
                }
            } catch (Exception e) {
                fileDir = null;
            }
        }
        return fileDir;
    }
    
    /**
     * Same contract as getOriginalDir, but rooted at LockerFiles.getWallpapersDir with
     * File.separator appended.
     */
    public static String getCacheDir() {
        String fileDir = null;
        if (BitmapDecoder.isExternalStorageReady()) {
            File dir = LockerFiles.getWallpapersDir();
            fileDir = dir.toString() + File.separator;
            try {
                File dirFile = new File(fileDir);
                if (dirFile != null) {
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }
                }
            } catch (Exception e) {
                fileDir = null;
            }
        }
        return fileDir;
    }
    
    /**
     * Writes src, scaled to half the screen width with its aspect ratio kept, to dst as JPEG at
     * quality 100. Returns true only after both compress and close succeed. Any failure deletes
     * dst and returns false, and an existing dst that cannot be deleted stops the method early.
     */
    public static boolean copyScaledFile(Context ctx, File src, File dst) {
        Bitmap original = null;
        FileOutputStream out = null;
        Bitmap scaled = null;
        boolean ret = false;
        int targetWidth = ctx.getResources().getDisplayMetrics().widthPixels / 2;
        // Fallback height for a 480 by 800 shape: with a 1080-pixel screen the width is 540 and
        // this height is 900.
        int targetHeight = 800 * targetWidth / 480;
        try {
            original = BitmapFactory.decodeFile(src.getAbsolutePath());
            int height = targetHeight;
            if (original != null) {
                height = targetWidth * original.getHeight() / original.getWidth();// 缩放图片时保持图片宽高比
            }
            // Example: a 1000 by 1500 source at width 540 gets height 540*1500/1000 = 810. A
            // source that fails to decode ends in the catch and returns false.
            scaled = Bitmap.createScaledBitmap(original, targetWidth, height, true);
            if (dst.exists() && !dst.delete()) {
                return false;
            }
            File parent = dst.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(dst);
            if (scaled.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.close();
                ret = true;
            } else {
                if (dst.exists()) {
                    dst.delete();
                }
                out.close();
            }
        } catch (Exception e) {
            Log.d("Wallpaper[FileUtil]",e.toString());
            if (dst.exists()) {
                dst.delete();
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
            // Both bitmaps are recycled here, so the caller is left with only the file.
            if (original != null) {
                original.recycle();
            }
            if (scaled != null) {
                scaled.recycle();
            }
        }

        return ret;
    }
    
    /**
     * Same scaling and JPEG write as copyScaledFile, but from a bitmap already in memory. It takes
     * ownership of origin and recycles it on every path, so callers must not use it afterwards. An
     * existing out file is deleted before writing.
     */
    public static boolean saveScaledBitmap(Context ctx, Bitmap origin, File out) {
        Bitmap scaled = null;
        FileOutputStream output = null;
        boolean ret = false;
        int targetWidth = ctx.getResources().getDisplayMetrics().widthPixels / 2;
        int targetHeight = 800 * targetWidth / 480;
        try {
            int height = targetHeight;
            if (origin != null) {
                height = targetWidth * origin.getHeight() / origin.getWidth();
            }
            scaled = Bitmap.createScaledBitmap(origin, targetWidth, height, true);
            if (out.exists()) {
                out.delete();
            }
            File parent = out.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            output = new FileOutputStream(out);
            if (scaled.compress(Bitmap.CompressFormat.JPEG, 100, output)) {
                output.close();
                ret = true;
            } else {
                if (out.exists()) {
                    out.delete();
                }
                output.close();
            }
        } catch (Exception e) {
            Log.d("Wallpaper[FileUtil]",e.toString());
            if (out.exists()) {
                out.delete();
            }
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                }
            }
            if (origin != null) {
                origin.recycle();
            }
            if (scaled != null) {
                scaled.recycle();
            }
        }
        return ret;
    }
    
    /**
     * Decodes the file at imgPath as RGB_565 and returns a copy scaled to half the screen width.
     * Returns null when the path is empty or decoding or scaling fails. A first OutOfMemoryError
     * on decode is met with a garbage collection and one retry; a second one is not caught here.
     */
    public static Bitmap decodeScaledBitmap(Context ctx, String imgPath) {
        Bitmap origin = null;
        Bitmap scaled = null;
        if (!TextUtils.isEmpty(imgPath)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;// 省内存 32 -> 16
            opts.inDither = true;// 启用颜色抖动
            try {
                origin = BitmapFactory.decodeFile(imgPath, opts);
            } catch (OutOfMemoryError e) {
                // 第一次decode失败，解析一次回收内存
                Log.e("Wallpaper[FileUtil]", e.toString());
                System.gc();
                origin = BitmapFactory.decodeFile(imgPath, opts);
            } catch (Exception e) {
            }
            if (origin != null) {
                int targetWidth = ctx.getResources().getDisplayMetrics().widthPixels / 2;
                int targetHeight = 800 * targetWidth / 480;
                try {
                    int height = targetHeight;
                    if (origin != null) {
                        height = targetWidth * origin.getHeight() / origin.getWidth();// 缩放图片时保持图片宽高比
                    }
                    scaled = Bitmap.createScaledBitmap(origin, targetWidth, height, true);
                } catch (Exception e) {
                    Log.d("Wallpaper[FileUtil]",e.toString());
                } finally {
                    // createScaledBitmap can return the source itself when the size already
                    // matches, so origin is recycled only when it is a different object.
                    if (origin != null && origin != scaled) {
                        origin.recycle();
                        System.gc();
                    }
                }
            }
        }
        return scaled;
    }
}
