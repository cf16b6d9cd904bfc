/*
 * Looks up the system default proxy for the active network connection.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import org.apache.http.HttpHost;

public final class NetworkProxy {

    /**
     * Returns a host and port only on an active network that is not Wi-Fi and has a default proxy
     * host; with no active network, on Wi-Fi, or with no default host it returns null.
     */
    public static HttpHost getCurrentProxy(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        String proxy = null;
        int port = 0;
        if (ni != null) {
            if (ni.getType() != ConnectivityManager.TYPE_WIFI) {
                proxy = Proxy.getDefaultHost();
                port = Proxy.getDefaultPort();
            }
        }
        return proxy != null ? new HttpHost(proxy, port) : null;
    }
}
