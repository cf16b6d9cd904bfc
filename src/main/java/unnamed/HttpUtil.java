/*
 * Static helpers for the HTTP layer: building a GET query string, checking and describing the
 * active network, and turning an HttpResult's stream into a byte array with optional gunzip.
 * readEntity drains the stream that HttpExecutor leaves open for ContentLoader, and it closes that
 * stream itself.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.util.ByteArrayBuffer;

public final class HttpUtil {
    private static Map cache = null;

    private static final Set ignoredKeys = new HashSet();

    static {
        ignoredKeys.add("subkdtoken");
    }

    /**
     * Joins non-empty values as key=value with '&', in map iteration order and without URL
     * encoding; values must be Strings or the cast throws. The separator check counts every key
     * seen, so an empty first value leaves a leading '&': {a:"", b:"2"} gives "&b=2". An empty map
     * gives an empty string.
     */
    public static String buildQueryString(Map params) {
        String queryString = "";

        int index = 0;
        for (String key : (Set<String>) params.keySet()) {
            String val = (String) params.get(key);
            if (!TextUtils.isEmpty(val)) {
                if (index > 0) {
                    queryString += "&";
                }
                queryString += key + "=" + val;
            }
            ++index;
        }
        return queryString;
    }

    // Describes the active network; the description is not used further.
    public static void logNetworkState(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            boolean available = info.isAvailable();
            int type = info.getType();
            String typeName = "other(" + type + ")";
            if (type == ConnectivityManager.TYPE_MOBILE) {
                typeName = "mobile(" + type + ")";
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                typeName = "wi-fi(" + type + ")";
            }

        }
    }

    /**
     * Returns false when there is no active network; otherwise returns that network's own
     * availability flag.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return info.isAvailable();
    }

    /**
     * A null result is rejected, a missing stream (as after a non-200 reply) gives null, and a
     * length above Integer.MAX_VALUE is rejected before any buffering.
     */
    public static byte[] readEntity(HttpResult result) throws IOException {
        if (result == null)
            throw new IllegalArgumentException("HTTP entity may not be null");

        InputStream instream = result.getContent();
        if (instream == null) {
            return null;
        }
        if (result.getContentLength() > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(
                    "HTTP entity too large to be buffered in memory");
        }

        int i = (int) result.getContentLength();
        // An unknown length of -1 starts the buffer at 4096 bytes; the buffer grows as needed
        // either way.
        if (i < 0) {
            i = 4096;
        }
        ByteArrayBuffer buffer = new ByteArrayBuffer(i);
        try {
            byte[] tmp = new byte[4096];
            while ((i = instream.read(tmp)) != -1) {
                buffer.append(tmp, 0, i);
            }
        } finally {
            instream.close();
        }

        byte[] bdata = buffer.toByteArray();

        // If gunzip throws, the raw bytes are kept; if it returns null for unreadable data, the
        // result becomes null.
        try {
            if ("1".equals(result.getCompressed())) {
                bdata = gunzip(bdata);
            }
        } catch (Exception e) {

        }

        return bdata;
    }

    /**
     * Null or empty input gives null; otherwise the data is inflated in 256-byte chunks, and input
     * that is not valid gzip gives null.
     */
    public static byte[] gunzip(byte[] input) {
        if (input == null || input.length == 0) {
            return null;
        }

        ByteArrayOutputStream out = null;

        ByteArrayInputStream in = null;

        try {

            out = new ByteArrayOutputStream();

            in = new ByteArrayInputStream(input);

            GZIPInputStream gzin = new GZIPInputStream(in);

            byte[] buffer = new byte[256];

            int n;

            while ((n = gzin.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }

            return out.toByteArray();

        } catch (IOException e) {

            // unreadable data yields null

        } finally {

            try {

                if (out != null)
                    out.close();

                if (in != null)
                    in.close();

            } catch (Exception e) {
                Log.e("Wallpaper[HttpUtil]", e.toString());
            }

        }

        return null;

    }

}
