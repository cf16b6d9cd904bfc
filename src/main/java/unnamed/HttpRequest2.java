/*
 * Carries what HttpExecutor needs for one request. The URL and mode are fixed at construction and
 * the query map is set later with setQueryParams. The header and client-param maps start empty and
 * are returned as the same objects, so callers add entries to them directly.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest2 {
	
    private String url;
    private int method = METHOD_GET;
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    private Map headers = new HashMap();
    private Map clientParams = new HashMap();

    private Map queryParams = null;
    
    private String body = null;
    private int retryCount = 1;

    public HttpRequest2(String url, int method) {
        this.url = url;
        this.method = method;
    }

    public HttpRequest2(String url) {
        this(url, METHOD_GET);
    }

    public String getUrl() {
        return url;
    }

    public int getMode() {
        return method;
    }

    public Map getClientParams() {
        return this.clientParams;
    }
    
    public Map getQueryParams() {
    	return this.queryParams;
    }
    
	public void setQueryParams(Map queryMap) {
		this.queryParams = queryMap;
	}

    public Map getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * GET appends these to the URL, and POST form-encodes them when no body is set.
     */
    public Map getRequestParams() {
        return getQueryParams();
    }

}
