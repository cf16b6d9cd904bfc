package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * File helpers of the request layer: whole-file reads and writes and the response cache.
 */
public class FileUtils {

    private static Handler mainHandler;

    /** Reads the stream to its end and closes it; null on a read error. */
    public static byte[] readBytes(InputStream input) {
        if (input == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.copyStream(input, out);
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            StreamUtils.closeQuietly(input);
        }
    }

    /** Writes the bytes as the whole file; returns false on failure. */
    public static boolean writeBytes(File file, byte[] data) {
        if (file == null || data == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    /** The file in dir that caches the given key (a URL or name); the key is hashed. */
    public static File cacheFile(File dir, String key) {
        return new File(dir, CryptoUtils.md5Hex(key));
    }

    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "http");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * When the cache holds more than maxBytes, deletes its oldest files until it holds at most
     * targetBytes.
     */
    public static void trimCache(Context context, long maxBytes, long targetBytes) {
        File[] files = getCacheDir(context).listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxBytes) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= targetBytes) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    /** Runs the task on the main thread. */
    public static void post(Runnable task) {
        synchronized (FileUtils.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(task);
    }

    public static void log(String message, int value) {
        DebugLog.debug("FileUtils", message + ": " + value);
    }
}
