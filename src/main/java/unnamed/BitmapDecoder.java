package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Bitmap decoding within a pixel budget, and the file names of downloaded images.
 */
public class BitmapDecoder {

    public static Bitmap decode(byte[] data) {
        return data == null ? null : decode(data, 0, 0);
    }

    /**
     * Decodes with the power-of-two sample size that brings the width down to at most maxWidth
     * (when positive) and the pixel count to at most maxPixels (when positive). Null for data that
     * is no image or when memory runs out.
     */
    public static Bitmap decode(byte[] data, int maxWidth, int maxPixels) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, maxWidth, maxPixels);
        opts.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    static int sampleSize(int w, int h, int maxWidth, int maxPixels) {
        int sample = 1;
        while ((maxWidth > 0 && w / sample > maxWidth)
                || (maxPixels > 0 && (long) (w / sample) * (h / sample) > maxPixels && w / sample > 1)) {
            sample *= 2;
        }
        return sample;
    }

    /** The last path segment of a name or URL, without a query. */
    public static String toFileName(String name) {
        String s = name;
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        return s.substring(s.lastIndexOf('/') + 1);
    }

    public static String nameFromUrl(String url) {
        return toFileName(url);
    }

    public static boolean isExternalStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** URL-safe base64 of the UTF-8 text. */
    public static String encodeToken(String source) {
        try {
            return Base64.encodeToString(source.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
