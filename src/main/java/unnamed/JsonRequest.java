/*
 * Fetches JSON through HttpRequestTask and keeps its own file cache. parseResponse lets the
 * superclass decode the body and writes any parsed object to a cache file named from the url and
 * cacheKey. deliverResult hands the object to the callback and falls back to that cached file when
 * parsing produced nothing. Requests run on a shared static fixed-size pool whose size
 * setThreadLimit changes.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonRequest extends HttpRequestTask {
	
	private JsonCallback listener;
	
	private File cacheDir;
	
	private String cacheKey = null;

	@Override
	protected Object parseResponse(String url, byte[] content,
			ImageLoadInfo reqInfo) {
		return parseJsonResponse(url, content, reqInfo);
	}

	@Override
	public void deliverResult(String url, Object result,
			ImageLoadInfo reqInfo) {
		JSONObject json = (JSONObject) result;
		deliverWithCache(url, json, reqInfo);
	}

	
	public JsonRequest(JsonCallback listener, String cacheKey) {
		this.listener = listener;
		this.cacheDir = FileUtils.getCacheDir(RRLSApplication.getAppContext());
		this.cacheKey = cacheKey;
		// The file cache in this class is separate from the superclass's cacheable setting and is
		// used only when cacheKey is non-null.
		this.setResponseType(JSONObject.class).setCacheable(false).setRetryable(false);
	}

	/**
	 * Without a listener nothing is delivered. A null result is replaced by the copy cached under
	 * url + "_" + cacheKey when it can be read, and a read or parse error leaves it null.
	 */
	public void deliverWithCache(String url, JSONObject json,
			ImageLoadInfo reqInfo) {
		if (listener != null) {
			if (json == null && cacheKey != null) {
				File file = getCachedFile(cacheDir, url + "_" + cacheKey);
				if (file != null) {
					try {
						byte[] imageRawData = FileUtils
								.readBytes(new FileInputStream(file));
						json = (JSONObject) new JSONTokener(new String(
								imageRawData)).nextValue();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			listener.onResult(json);
		}
	}

	protected JSONObject parseJsonResponse(String url,
			byte[] content, ImageLoadInfo reqInfo) {

		JSONObject result = (JSONObject) super.parseResponse(url, content,
				reqInfo);

		// Only a successful parse refreshes the cache file.
		if (result != null && cacheKey != null) {
			FileUtils.writeBytes(
					FileUtils.cacheFile(cacheDir, url + "_" + cacheKey),
					result.toString().getBytes());
		}

		if (result == null && cacheKey != null) {
			try {
				// 解析失败时短暂延时
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return result;
	}


    @Override
    protected void onRequestFinished() {
        execute(this );
    }
    
    private static ExecutorService executor;

    private static int threadCount = 4;


    /**
     * The pool is created on first use, and again after shutdownExecutor, with the threadCount in
     * effect at that moment.
     */
    public static synchronized void execute( Runnable task) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadCount);
        }
        executor.execute(task);
    }

    /**
     * Clamps the limit to 1..25, so 40 becomes 25 and 0 becomes 1, then shuts the pool down so the
     * next execute builds one of the new size. Tasks already queued still run under
     * ExecutorService.shutdown.
     */
    public static synchronized void setThreadLimit(int limit) {
        threadCount = Math.max(1, Math.min(25, limit));
        shutdownExecutor();
        FileUtils.log("setting network limit", threadCount);
    }

    public static void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }


}
