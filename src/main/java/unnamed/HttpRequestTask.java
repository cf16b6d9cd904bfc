package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One HTTP request through HttpExecutor: GET, or a form POST when params are set. execute/send
 * hand it to onRequestFinished (by default a new thread), run fetches it, parseResponse turns the
 * bytes into the response type (JSONObject, String, Bitmap or byte[]) and deliverResult gets the
 * result, or null, on the main thread.
 * <p>
 * Mode 1 (default) is online; in mode 0 no request connects and every result is null. reset()
 * drops the requests handed over but not yet running. A cacheable request keeps the bytes of its
 * last good answer in the file cache and falls back on them; a retryable one is tried twice.
 */
public abstract class HttpRequestTask implements Runnable {

    private static volatile int mode = 1;
    private static volatile int generation;

    protected String url;
    protected Context context;
    private Map params;
    private Class responseType = String.class;
    private boolean cacheable;
    private boolean retryable;
    private HttpHost proxy;
    private int startGeneration;

    public static void setMode(int newMode) {
        mode = newMode;
    }

    public static void reset() {
        generation++;
    }

    public HttpRequestTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequestTask createRequest(String url) {
        return setUrl(url);
    }

    public HttpRequestTask setParams(Map params) {
        this.params = params;
        return this;
    }

    public HttpRequestTask setResponseType(Class type) {
        responseType = type;
        return this;
    }

    public HttpRequestTask setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    public HttpRequestTask setRetryable(boolean retryable) {
        this.retryable = retryable;
        return this;
    }

    public HttpRequestTask setProxy(String host, int port) {
        proxy = new HttpHost(host, port);
        return this;
    }

    public void execute(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        startGeneration = generation;
        onRequestFinished();
    }

    public void send(Context context) {
        execute(context);
    }

    /** Called once the request is ready to go; runs it on a new thread. */
    protected void onRequestFinished() {
        new Thread(this).start();
    }

    /** The cached file for key in dir, or null when there is none. */
    protected File getCachedFile(File dir, String key) {
        File file = FileUtils.cacheFile(dir, key);
        return file.exists() ? file : null;
    }

    @Override
    public void run() {
        if (startGeneration != generation) {
            return;
        }
        final ImageLoadInfo info = new ImageLoadInfo(url, 0);
        byte[] data = mode == 0 ? null : fetch();
        File cacheDir = FileUtils.getCacheDir(context);
        if (cacheable) {
            if (data != null) {
                FileUtils.writeBytes(FileUtils.cacheFile(cacheDir, url), data);
            } else {
                File cached = getCachedFile(cacheDir, url);
                if (cached != null) {
                    try {
                        data = FileUtils.readBytes(new FileInputStream(cached));
                        info.fromCache = true;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        final Object result = data == null ? null : parseResponse(url, data, info);
        FileUtils.post(new Runnable() {
            @Override
            public void run() {
                deliverResult(url, result, info);
            }
        });
    }

    private byte[] fetch() {
        HttpRequest2 request = new HttpRequest2(url, params == null ? HttpRequest2.METHOD_GET : HttpRequest2.METHOD_POST);
        request.setQueryParams(params);
        if (proxy != null) {
            request.getClientParams().put(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        HttpExecutor executor = new HttpExecutor(context);
        for (int i = retryable ? 2 : 1; i > 0; i--) {
            try {
                HttpResult result = executor.execute(request);
                byte[] data = result == null ? null : HttpUtil.readEntity(result);
                if (data != null) {
                    return data;
                }
            } catch (Exception e) {
                DebugLog.error("HttpRequest3", "request " + url + " failed: " + e);
            }
        }
        return null;
    }

    /** The content as responseType; null when it is not of that form. */
    protected Object parseResponse(String url, byte[] content, ImageLoadInfo reqInfo) {
        try {
            if (responseType == JSONObject.class) {
                Object value = new JSONTokener(new String(content, "UTF-8")).nextValue();
                return value instanceof JSONObject ? value : null;
            }
            if (responseType == Bitmap.class) {
                return BitmapDecoder.decode(content);
            }
            if (responseType == byte[].class) {
                return content;
            }
            return new String(content, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public abstract void deliverResult(String url, Object result, ImageLoadInfo reqInfo);
}
