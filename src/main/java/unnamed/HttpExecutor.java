/*
 * Runs HttpRequest2 objects over Apache HttpClient and wraps each reply in an HttpResult, whose
 * content stream the caller must read and close. execute dispatches on the request mode to
 * executeGet or executePost. Both build the method, apply headers and send it through one client
 * shared by every instance, retrying after a one-second pause when anything throws. The shared
 * client is built on first use from that request's client params and this executor's context, and
 * release leaves it in place so later requests reuse its pooled connections.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpExecutor implements RequestExecutor {
    /**
     * Created lazily under the class lock in getClient and never reset in this class, so every
     * executor uses the first client built.
     */
    private static HttpClient sharedClient;

    protected Context context;

    public HttpExecutor(Context context) {
        this.context = context;
    }

    @Override
    public HttpResult execute(HttpRequest2 request) {
        HttpResult response = null;
        // Modes other than GET and POST fall through and return null.
        if (request.getMode() == HttpRequest2.METHOD_GET) {
            response = executeGet(request);
        } else if (HttpRequest2.METHOD_POST == request.getMode()) {
            response = executePost(request);
        }
        return response;
    }

    public HttpResult executeGet(HttpRequest2 request) {
        HttpResult result = null;

        String url = request.getUrl();
        if (TextUtils.isEmpty(url)) {
            return result;
        }

        HttpGet method = null;

        // retryCount is the total number of attempts: with 1, a failure is not retried, and with 0
        // the loop is skipped and null is returned.
        for (int i = 0; i < request.getRetryCount(); i++) {
            try {
                long time = System.currentTimeMillis();
                String requestUrl = url;
                Map requestParams = request.getRequestParams();

                // Query parameters are appended to the URL. buildQueryString can start with '&'
                // when the first key's value is empty, for example {a:"", b:"2"} gives "&b=2", so
                // "u?&b=2" is rewritten to "u?b=2".
                if (requestParams != null) {
                    Log.d("123", "requestParams" + requestParams);
                    String params = HttpUtil.buildQueryString(requestParams);
                    if (!TextUtils.isEmpty(params)) {
                        requestUrl += "?" + params;
                        requestUrl = requestUrl.replaceAll("\\?&", "?");
                    }
                }

                // Each attempt gets a new HttpGet, so an aborted method from a failed attempt is
                // never sent again.
                method = createGet(requestUrl);

                // Request headers are set after createGet's defaults, so a request header with the
                // same name replaces the default.
                applyHeaders(method, request.getHeaders());

                HttpResponse res = getClient(request.getClientParams()).execute(method);

                StatusLine status = res.getStatusLine();
                // A missing status line or entity ends the call with null at once, without
                // retrying.
                if (status == null) {
                    return result;
                }

                HttpEntity entity = res.getEntity();
                if (entity == null) {
                    return result;
                }

                int statusCode = status.getStatusCode();
                Header contentEncoding = entity.getContentEncoding();
                String ce = null;
                if (contentEncoding != null)
                    ce = contentEncoding.getValue();

                result = new HttpResult();
                result.setStatusCode(statusCode);
                result.setContentEncoding(ce);
                result.setContentLength(entity.getContentLength());
                // Only a 200 reply carries content. A Content-Encoding containing gzip wraps the
                // stream in GZIPInputStream, whose constructor reads the gzip header and can throw
                // into the retry path. Other statuses consume the entity, which frees the pooled
                // connection, and leave content null, which readEntity turns into a null result.
                if (statusCode == HttpStatus.SC_OK) {
                    InputStream is = entity.getContent();
                    result.setContent((ce != null && ce.toLowerCase().indexOf("gzip") != -1) ? new GZIPInputStream(is)
                            : is);
                } else {
                    entity.consumeContent();
                }

                time = System.currentTimeMillis() - time;

                return result;
            } catch (Exception ex) {
                release();

                HttpUtil.logNetworkState(context);

                if (method != null) {
                    method.abort();
                }
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    Log.e("Wallpaper[HttpExecutor]", e.toString());
                }
            }
        }

        return result;
    }

    /**
     * Same flow as executeGet, but parameters go in the body, and the result's content length is
     * never set, so it stays 0.
     */
    public HttpResult executePost(HttpRequest2 request) {
        HttpResult result = null;

        if (TextUtils.isEmpty(request.getUrl())) {
            return result;
        }

        HttpPost method = null;

        for (int i = 0; i < request.getRetryCount(); i++) {
            try {
                long time = System.currentTimeMillis();

                method = createPost(request);

                applyHeaders(method, request.getHeaders());

                String userData = request.getBody();

                // An explicit body wins; otherwise the request params are form-encoded in UTF-8,
                // so {q:"a b"} becomes "q=a+b". With neither, the POST is sent without an entity.
                if (TextUtils.isEmpty(userData) && request.getRequestParams() != null) {
                    userData = URLEncodedUtils
                            .format(buildNameValuePairs(request.getRequestParams()),
                                    HTTP.UTF_8);
                }

                if (!TextUtils.isEmpty(userData)) {
                    StringEntity entity = new StringEntity(userData, HTTP.UTF_8);
                    entity.setContentType("application/x-www-form-urlencoded");
                    method.setEntity(entity);
                }

                HttpResponse res = getClient(request.getClientParams()).execute(method);

                StatusLine status = res.getStatusLine();
                if (status == null) {
                    return result;
                }

                HttpEntity entity = res.getEntity();
                if (entity == null) {
                    return result;
                }

                result = new HttpResult();
                Header contentEncoding = entity.getContentEncoding();
                String ce = null;
                if (contentEncoding != null)
                    ce = contentEncoding.getValue();

                int statusCode = status.getStatusCode();

                result.setStatusCode(statusCode);
                result.setContentEncoding(ce);
                if (statusCode == HttpStatus.SC_OK) {
                    InputStream is = entity.getContent();
                    result.setContent((ce != null && ce.toLowerCase().indexOf("gzip") != -1) ? new GZIPInputStream(is)
                            : is);
                } else {
                    entity.consumeContent();
                }

                time = System.currentTimeMillis() - time;

                return result;
            } catch (Exception ex) {
                release();

                HttpUtil.logNetworkState(context);

                if (method != null) {
                    method.abort();
                }
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    Log.e("Wallpaper[HttpExecutor]", e.toString());
                }
            }
        }

        return result;
    }

    /**
     * Copies each non-empty value with setHeader, replacing any earlier header of that name. The
     * map must be non-null; HttpRequest2 starts it as an empty map.
     */
    protected void applyHeaders(AbstractHttpMessage method, Map headers) {
        for (String key : (Set<String>) headers.keySet()) {
            String val = (String) headers.get(key);
            if (!TextUtils.isEmpty(val)) {
                method.setHeader(key, val);
            }
        }
    }

    /**
     * Keeps map iteration order and drops entries whose value is null or empty. Other values than
     * strings (numbers, booleans, JSON arrays) are sent as their text.
     */
    protected List buildNameValuePairs(Map params) {
        List list = new ArrayList();
        for (String key : (Set<String>) params.keySet()) {
            String val = params.get(key) == null ? null : params.get(key).toString();
            if (!TextUtils.isEmpty(val)) {
                list.add(new BasicNameValuePair(key, val));
            }
        }
        return list;
    }

    /**
     * The class-level lock ensures the client is created once, even with concurrent callers. The
     * clientParams and this executor's context matter only on the call that creates it.
     */
    protected HttpClient getClient(Map clientParams) {
        synchronized (HttpExecutor.class) {
            if (sharedClient == null) {
                sharedClient = createClient(clientParams);
            }
            return sharedClient;
        }
    }

    /**
     * Sets 20-second connect and read timeouts and an 8 KB socket buffer, then applies the
     * caller's client params afterwards, so those override the defaults.
     */
    private HttpClient createClient(Map clientParams) {
        final HttpParams params = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        if (clientParams != null && clientParams.size() > 0) {
            for (String key : (Set<String>) clientParams.keySet()) {
                params.setParameter(key, clientParams.get(key));
            }
        }

        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();

        // On a mobile network, the system proxy is used when both host and port are set. This is
        // decided once, at creation, so later network changes do not reach the shared client.
        if (info != null && info.getType() == 0) // mobile
        {
            String host = Proxy.getHost(context);
            int port = Proxy.getPort(context);
            if (!TextUtils.isEmpty(host) && port > 0) {
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host,
                        port));
            }
        }

        DefaultHttpClient client = null;

        // Registers HTTP on 80 and HTTPS on 443 with a thread-safe connection manager, so the
        // shared client can serve concurrent requests. If this setup throws, a default client with
        // the same params is used instead.
        try {
            // Sets up the http part of the service.
            final SchemeRegistry supportedSchemes = new SchemeRegistry();

            // Register the "http" protocol scheme, it is required by the default operator to look up socket factories.
            final SocketFactory sf = PlainSocketFactory.getSocketFactory();
            supportedSchemes.register(new Scheme("http", sf, 80));
            supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            // Set some client http client parameter defaults.
            HttpProtocolParams.setContentCharset(params, "utf-8");
            HttpProtocolParams.setHttpElementCharset(params, "utf-8");
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

            ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params,supportedSchemes);
            client = new DefaultHttpClient(manager, params);
        } catch (Exception e) {
            // If there are any exceptions, fall back to the regular handler.
            client = new DefaultHttpClient(params);
        }
        return client;
    }

    @Override
    public void release() {
        // The shared client is kept for later requests.
    }

    /**
     * Creates a new {@link HttpGet} to fetch the specified URL.
     *
     * @param url The URL to fetch.
     */
    private HttpGet createGet(String url) {
        HttpGet get = new HttpGet(url);
        // Both headers carry a custom encoding token, and applyHeaders can override either one
        // with a request header of the same name.
        get.setHeader("Accept-Encoding", "360wallpaper-zip");
        get.setHeader("Content-Encoding", "360wallpaper-zip");
        return get;
    }

    /**
     * Creates a new {@link HttpPost} for the URL of the given request.
     *
     * @param request The request whose URL to post to.
     */
    protected HttpPost createPost(final HttpRequest2 request) {
        // Protected, so subclasses can change how the POST is built; only the URL is taken from
        // the request here.
        return new HttpPost(request.getUrl());
    }
}
