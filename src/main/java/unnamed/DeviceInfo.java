/*
 * Keeps a lazily created singleton holding an app Context and derives screen and network facts
 * from it: grid cell sizes for a themed list, screen width, the active network type name, and a
 * proxy host for some mobile APNs. fetchWithProxy reads the singleton's context to pick that
 * proxy, then hands the request to executeRequest, which sends a one-off GET with its own Apache
 * HttpClient. setContext must be called before the no-argument instance methods or fetchWithProxy,
 * because they dereference the stored context.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.WindowManager;

import com.qihoo360.launcher.screenlock.R;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;

public final class DeviceInfo {

    private static DeviceInfo instance;

    public static DeviceInfo getInstance() {
        if(instance == null ) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    private DeviceInfo() {

    }
    private Context context;
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Uses the stored context and splits the screen into three columns: width = (screenWidth - 4 *
     * padding - 2 * spacing) / 3. For example, padding 8 and spacing 16 on a 480-pixel screen give
     * (480 - 32 - 32) / 3 = 138. The small padding goes into height and dpi, and the large spacing
     * into orientation.
     */
    public ScreenMetrics getGridMetrics() {
        Context context = this.context;
        int screenWidth = getScreenWidth(context);

        ScreenMetrics metrics = new ScreenMetrics();

        Resources resources = context.getResources();
        int padding = resources.getDimensionPixelOffset(R.dimen.theme_item_padding_small);
        int spacing = resources.getDimensionPixelOffset(R.dimen.theme_item_padding_large);
        int screenDpi = padding;
        // A 240-pixel-wide screen forces padding and dpi to 1 and adds one to spacing; with
        // spacing 16 that gives (240 - 4 - 34) / 3 = 67.
        if( screenWidth == 240 ) {
            padding = 1;
            spacing += 1;
            screenDpi = 1;
        }
        int w = padding;
        padding = (screenWidth - padding * 4 - spacing * 2) / 3;

        // When the margins use up the whole width, the result is zero or negative, and the
        // icon_util_width dimension is used instead.
        if( padding <= 0 ) {
            padding = resources.getDimensionPixelOffset(R.dimen.icon_util_width);
        }
        metrics.setWidth(padding);
        metrics.setHeight(w);
        metrics.setDpi(screenDpi);
        metrics.setOrientation(spacing);

        return metrics;
    }

    /**
     * Same computation as the no-argument version, except that a null argument falls back to the
     * stored context.
     */
    public ScreenMetrics getGridMetrics(Context context) {
    	if( context == null ) {
    		context = this.context;
    	}
        int screenWidth = getScreenWidth(context);

        ScreenMetrics metrics = new ScreenMetrics();

        Resources resources = context.getResources();
        int padding = resources.getDimensionPixelOffset(R.dimen.theme_item_padding_small);
        int spacing = resources.getDimensionPixelOffset(R.dimen.theme_item_padding_large);
        int screenDpi = padding;
        if( screenWidth == 240 ) {
            padding = 1;
            spacing += 1;
            screenDpi = 1;
        }
        int w = padding;
        padding = (screenWidth - padding * 4 - spacing * 2) / 3;

        if( padding <= 0 ) {
            padding = resources.getDimensionPixelOffset(R.dimen.icon_util_width);
        }
        metrics.setWidth(padding);
        metrics.setHeight(w);
        metrics.setDpi(screenDpi);
        metrics.setOrientation(spacing);

        return metrics;
    }
    
    public int getScreenWidth() {
        return getScreenWidth(context);
    }

    public static String getNetworkTypeName(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        String typeName = null;
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                typeName = info.getTypeName();
            }
        }
        // No connectivity service or no active network yields an empty string rather than null.
        return typeName == null ? "" : typeName;
    }

    public static int getScreenWidth(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width of the default display in pixels, read through Display.getWidth.
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Adds a port-80 default proxy only when getProxyHost returns a non-empty host for the
     * singleton's stored context.
     */
    public static String fetchWithProxy(String url) {
        final HttpGet get = new HttpGet( url );

        final BasicHttpParams httpParams = new BasicHttpParams();
        String proxyHost = getProxyHost( DeviceInfo.getInstance().getContext() );
        if( !TextUtils.isEmpty( proxyHost ) ) {
            ConnRouteParams.setDefaultProxy( httpParams, new HttpHost( proxyHost, 80 ) );
        }
        get.setParams( httpParams );

        return executeRequest( get );
    }

    /**
     * Wi-Fi, no active network, or a mobile network whose APN name matches nothing gives an empty
     * string. On mobile, the APN extra info is lowercased and searched for substrings: one group
     * of names maps to one fixed host and another name to a second host.
     */
    public static String getProxyHost(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null)
            return "";

        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI)
            return "";

        if (type == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = info.getExtraInfo();
            if (extraInfo != null) {
                extraInfo = extraInfo.toLowerCase();
                if ((extraInfo.indexOf("cmwap") != -1)
                        || (extraInfo.indexOf("3gwap") != -1)
                        || (extraInfo.indexOf("uniwap") != -1)) {
                    return "10.0.0.172";
                }
                if (extraInfo.indexOf("ctwap") != -1) {
                    return "10.0.0.200";
                }
            }
        }
        return "";
    }

    /**
     * Creates a client per call and shuts it down in finally, so no connections are reused. The
     * body is returned only for status 200; other statuses and protocol or I/O failures give null.
     */
    public static String executeRequest (HttpUriRequest request) {
        String result = null;
        HttpClient client = new DefaultHttpClient();
        try {
            final HttpResponse resp = client.execute( request );

            final StatusLine statusLine = resp.getStatusLine();
            if( HttpStatus.SC_OK == statusLine.getStatusCode() ) {
                result = EntityUtils.toString( resp.getEntity() );
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        return result;
    }

}
