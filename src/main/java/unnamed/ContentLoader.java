/*
 * Fetches a URL's response body as bytes or text: loadString calls loadBytes, which wraps the URL
 * and query map in a GET HttpRequest2 and passes it with a new HttpExecutor to requestBytes.
 * requestBytes runs the executor and buffers the reply through HttpUtil.readEntity. It returns
 * null for a null executor, a null result, a result without a content stream, or any exception.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class ContentLoader {

    /**
     * @Summary load a string from the specified URL with the
     *          given query parameters.
     */
    public static String loadString(Context ctx, String url, Map queryMap) {
        byte[] bys = loadBytes(ctx, url, queryMap);
        // Bytes are decoded with the platform default charset, and a null byte array stays null.
        return bys == null ? null : new String(bys);
    }

    private static byte[] loadBytes(Context ctx, String url, Map queryMap) {
        HttpRequest2 request = new HttpRequest2(url);

        request.setQueryParams(queryMap);

        return requestBytes(ctx, request, new HttpExecutor(ctx));
    }

    public static byte[] requestBytes(Context ctx, HttpRequest2 request,
            RequestExecutor re) {
        byte[] bs = null;
        if (re == null) {

            if (re != null) {
                re.release();
            }

            return bs;
        }
        try {

            HttpResult result = re.execute(request);
            if (result == null) {
                return bs;
            }

            bs = HttpUtil.readEntity(result);

        } catch (Exception ex) {
            // failures yield null
        } finally {
            // This runs in the finally block, so the executor is released after success and
            // failure alike.
            if (re != null) {
                re.release();
            }
        }

        return bs;
    }
}
