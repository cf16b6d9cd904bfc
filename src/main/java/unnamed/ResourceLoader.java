/*
 * Static entry points that create a JsonRequest for a url and send it with the application
 * context; both return early with a logged error when the callback is null. loadJson also passes
 * request parameters. loadWithProxy routes the request through the system proxy when the active
 * network is not Wi-Fi and a proxy host and positive port are configured.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.util.Map;

public final class ResourceLoader {

	public static void loadJson(String url, Map params, String cacheKey, JsonCallback listener){
		if (listener == null) {
			DebugLog.error("ResourceManager","the callback is null!");
			return ;
		}

		JsonRequest request = new JsonRequest(listener, cacheKey);
		request.setParams(params);
		request.setUrl(url).send(RRLSApplication.getAppContext());
	}

    public static void loadWithProxy(String url, String cacheKey, JsonCallback listener){
        if (listener == null) {
            DebugLog.error("ResourceManager", "the callback is null!");
            return ;
        }

        JsonRequest request = new JsonRequest(listener, cacheKey);
        Context context = RRLSApplication.getAppContext();
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        boolean mobileNetwork = info != null && info.getType() != ConnectivityManager.TYPE_WIFI;
        String host = null;
        int port = -1;
        if (mobileNetwork) {
            host = Proxy.getHost(context);
            port = Proxy.getPort(context);
            // A missing host or a non-positive port leaves the request going out without a proxy.
            mobileNetwork = host != null && port > 0;
        }

        if (mobileNetwork) {
            request.setProxy(host, port);
        }
        request.setUrl(url).send(RRLSApplication.getAppContext());
    }

}
