/*
 * Downloads a URL into memory and returns the bytes, or null on any failure. Only a 200 response
 * is read. A declared length above maxSize is reported to FileCleaner instead of being read, and a
 * maxSize of -1 turns the limit off. Running out of memory turns off all caches through
 * CacheConfig and requests garbage collection; other exceptions are swallowed. The request
 * executor is released in the finally block.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class FileDownloader {
	
    public static byte[] downloadBytes(String url, long maxSize) {
        RequestExecutor client = null;
        byte[] bytes = null;
        try {
            HttpRequest2 request = new HttpRequest2(url);
            client = new HttpExecutor(DeviceInfo.getInstance().getContext());
            HttpResult response = client.execute(request);
            if (response != null && response.getStatusCode() == 200) {
                int size = (int) response.getContentLength();
                if (maxSize != -1 && size > maxSize) {
                    FileCleaner.onFileTooLarge(url);
                } else {
                    bytes = HttpUtil.readEntity(response);
                }
            }
        } catch (OutOfMemoryError e) {
            CacheConfig.setAllEnabled(false);
            System.gc();
        } catch (Exception e) {
        } finally {
            try {
                if (null != null) {
                    ((ByteArrayOutputStream)null).close();
                }
                if (null != null) {
                    ((InputStream)null).close();
                }
                client.release();
            } catch (Exception e2) {
                Log.e("Wallpaper[DownloadUtil]",e2.toString());
            }
        }
        return bytes;
    }
}
