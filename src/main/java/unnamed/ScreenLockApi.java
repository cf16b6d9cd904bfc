package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONTokener;

/**
 * Every online call of the theme center and the update check. Requests run on the JsonRequest pool
 * through HttpExecutor; the callback gets the parsed JSON (object or array) and 1 on the main
 * thread, or null and the HTTP status (0 without an answer, 304 included) when there is none.
 */
public class ScreenLockApi {

    private static Handler mainHandler;

    public static String getAppPackageName() {
        return RRLSApplication.getAppContext().getPackageName();
    }

    /**
     * Categories with up to count themes each, and the recommended categories.
     */
    public static void fetchThemesByCount(int count, ResultCallback2 callback) {
        Map params = new HashMap();
        params.put("count", String.valueOf(count));
        request(ApiUrls.getCategoriesUrl(), HttpRequest2.METHOD_GET, params, callback);
    }

    /**
     * sort is "-modifiedAt" or "-downloadCount"; page counts from 1; an empty category lists all.
     */
    public static void fetchThemePage(String sort, int page, int size, String category, ResultCallback2 callback) {
        Map params = new HashMap();
        params.put("sort", sort);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        params.put("category", category);
        request(ApiUrls.getScreenLockListUrl(), HttpRequest2.METHOD_GET, params, callback);
    }

    /**
     * The codes, comma-separated, follow the check address.
     */
    public static void fetchThemesByCodes(List codes, ResultCallback2 callback) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < codes.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(Uri.encode(String.valueOf(codes.get(i))));
        }
        request(ApiUrls.getCheckUrl() + sb, HttpRequest2.METHOD_GET, null, callback);
    }

    /**
     * Posts the user's score for a theme; the answer's code is "0" (taken) or "-2" (already rated by
     * this device).
     */
    public static void postAppInfo(Context context, String code, int score, ResultCallback2 callback) {
        Map params = new HashMap();
        params.put("code", code);
        params.put("score", String.valueOf(score));
        params.put("token", SystemInfoMonitor.getDeviceId());
        request(ApiUrls.getVoteUrl(), HttpRequest2.METHOD_POST, params, callback);
    }

    /**
     * The older update check: {new_version, app_update_url, app_version, app_description, app_size}.
     */
    public static void postAppInfo(String versionName, int versionCode, ResultCallback2 callback) {
        Map params = new HashMap();
        params.put("versionName", versionName);
        params.put("versionCode", String.valueOf(versionCode));
        request(ApiUrls.getChannelTokenUrl(), HttpRequest2.METHOD_POST, params, callback);
    }

    /**
     * The update check: {versionCode, versionName, url, checksum, releaseNotes, size}, or 304 when
     * there is no newer version. The address (UpgradeConfig.upgradeUrl) already names this app's
     * versionCode.
     */
    public static void fetchItems(String versionName, int versionCode, ResultCallback2 callback) {
        request(ApiUrls.getChannelTokenUrl(), HttpRequest2.METHOD_GET, null, callback);
    }

    /**
     * An array of {id, status, title, type, content}.
     */
    public static void fetchNewThemes(ResultCallback2 callback) {
        request(ApiUrls.getFeedsUrl(), HttpRequest2.METHOD_GET, null, callback);
    }

    public static void markFeedsRead(String id, ResultCallback2 callback) {
        Map params = new HashMap();
        params.put("id", id);
        request(ApiUrls.getFeedsUrlAlt(), HttpRequest2.METHOD_POST, params, callback);
    }

    private static void request(final String url, final int method, final Map params, final ResultCallback2 callback) {
        synchronized (ScreenLockApi.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        JsonRequest.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                int code = 0;
                HttpRequest2 request = new HttpRequest2(url, method);
                request.setQueryParams(params);
                HttpExecutor executor = new HttpExecutor(RRLSApplication.getAppContext());
                try {
                    HttpResult response = executor.execute(request);
                    if (response != null) {
                        code = response.getStatusCode();
                        byte[] body = HttpUtil.readEntity(response);
                        if (code == 200 && body != null) {
                            result = new JSONTokener(new String(body, "UTF-8")).nextValue();
                            code = 1;
                        }
                    }
                } catch (Exception e) {
                    DebugLog.error("ScreenLockApi", url + ": " + e);
                    result = null;
                } finally {
                    executor.release();
                }
                final Object finalResult = result;
                final int finalCode = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(finalResult, finalCode);
                        }
                    }
                });
            }
        });
    }
}
