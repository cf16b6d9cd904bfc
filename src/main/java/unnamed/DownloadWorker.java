/*
 * The Vector is both the queue and its lock, so producers must add to it and call notify on the
 * same Vector, or a waiting worker never wakes. Each request is taken under the lock and fetched
 * outside it. It then becomes a JsonResponse carrying an error_code, and that response goes to the
 * callback if one is set.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * A worker thread of DefaultRequestDispatcher: takes NetRequests from its queue, fetches them
 * through HttpExecutor and hands the answer to the request's callback (on this thread).
 * Type 1 (images) answers with the bytes under "img", type 4 (theme content documents) with the
 * text under "html"; the other types are parsed by DefaultRequestDispatcher.parseResponse.
 * A failed fetch answers error_code -99 (network), an unparsable body -90.
 */
public class DownloadWorker extends Thread {

    private final Vector queue;

    public DownloadWorker(Vector queue) {
        this.queue = queue;
        // As a daemon, this thread does not keep the JVM running.
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            NetRequest request;
            synchronized (queue) {
                // The emptiness check repeats after every wake, so a spurious wakeup or an item
                // taken by another thread leads back to waiting.
                while (queue.isEmpty()) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                        // Interruption while waiting is the only exit from the loop.
                        return;
                    }
                }
                // Takes the head of the queue, so requests are served in order of arrival.
                request = (NetRequest) queue.remove(0);
            }
            Response response;
            try {
                response = fetch(request);
            } catch (Exception e) {
                DebugLog.error("DownloadWorker", "request " + request.getUrl() + " failed: " + e);
                response = error(-99);
            }
            ResponseCallback callback = request.getCallback();
            if (callback != null) {
                callback.onResponse(request, response);
            }
        }
    }

    /**
     * Being offline returns -99 before any connection is tried, the same code as a failed fetch.
     */
    private Response fetch(NetRequest request) throws Exception {
        if (!NetworkConfig.isOnline()) {
            return error(-99);
        }
        final byte[] body = request.getBody();
        HttpRequest2 http;
        if (body != null) {
            // A request with a body is sent as a POST with the body as UTF-8 text; without one it
            // is a GET.
            http = new HttpRequest2(request.getUrl(), HttpRequest2.METHOD_POST) {
                @Override
                public String getBody() {
                    try {
                        return new String(body, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // Java always supports UTF-8, so this branch is not reached in practice.
                        return null;
                    }
                }
            };
        } else {
            http = new HttpRequest2(request.getUrl());
        }
        HttpResult result = new HttpExecutor(RRLSApplication.getAppContext()).execute(http);
        byte[] data = result == null ? null : HttpUtil.readEntity(result);
        if (data == null) {
            return error(-99);
        }
        JsonResponse answer;
        if (1 == request.getType()) {
            answer = new JsonResponse();
            answer.put("img", data);
        } else if (4 == request.getType()) {
            answer = new JsonResponse();
            answer.put("html", new String(data, "UTF-8"));
        } else {
            // If the parser returns some other type, the cast throws, and run turns that into -99.
            answer = (JsonResponse) DefaultRequestDispatcher.parseResponse(data, request);
            if (answer == null) {
                return error(-90);
            }
        }
        // An error_code from the server is kept; a missing one becomes 0, so an image answer gets
        // 0.
        if (answer.get("error_code") == null) {
            answer.put("error_code", 0);
        }
        return answer;
    }

    private static JsonResponse error(int code) {
        JsonResponse r = new JsonResponse();
        r.put("error_code", code);
        return r;
    }
}
