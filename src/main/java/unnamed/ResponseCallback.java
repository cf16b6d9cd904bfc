/*
 * Receives the response for a request, passed alongside the request itself.
 */
package unnamed;

public interface ResponseCallback {
    void onResponse(NetRequest req, Response response);
}
