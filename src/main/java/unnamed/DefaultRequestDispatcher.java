/*
 * Dispatches network requests to two pools of DownloadWorker threads, each pool bound to its own
 * queue and started on the first enqueue. Requests of types 1 and 3 join the normal queue in
 * arrival order; all others go to the front of the urgent queue. parseResponse turns raw reply
 * bytes into a Response chosen by the request type.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class DefaultRequestDispatcher implements RequestManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static RequestManager instance = new DefaultRequestDispatcher();

    private Vector urgentQueue = new Vector();
    private Vector normalQueue = new Vector();
    private Vector idleQueue = new Vector();
    private Vector retryQueue = new Vector();
    private Vector finishedQueue = new Vector();

    private DownloadWorker[] urgentWorkers = null;
    private DownloadWorker[] normalWorkers = null;

    private DefaultRequestDispatcher() {
        // Sets the JVM-wide keep-alive property so HTTP connections can be reused across requests.
        System.setProperty("http.keepAlive", "true");
    }

    public static RequestManager getInstance() {
        return instance;
    }

    /**
     * Each pool is built once; callers hold the instance lock, so two first enqueues cannot create
     * duplicate pools.
     */
    private void startWorkers() {
        if (urgentWorkers == null) {
            urgentWorkers = new DownloadWorker[SystemInfoMonitor.URGENT_WORKER_COUNT];
            for (int i = 0; i < urgentWorkers.length; i++) {
                urgentWorkers[i] = new DownloadWorker(urgentQueue);
                urgentWorkers[i].start();
            }
        }
        if (normalWorkers == null) {
            normalWorkers = new DownloadWorker[SystemInfoMonitor.NORMAL_WORKER_COUNT];
            for (int i = 0; i < normalWorkers.length; i++) {
                normalWorkers[i] = new DownloadWorker(normalQueue);
                normalWorkers[i].setPriority(Thread.NORM_PRIORITY);
                normalWorkers[i].start();
            }
        }
    }

    @Override
    public void enqueue(NetRequest request) {
        synchronized (this) {
            startWorkers();
        }
        // Types 1 and 3 are queued in order; all others jump to the front
        if (1 == request.getType()
                || 3 == request.getType()) {
            synchronized (normalQueue) {
                normalQueue.addElement(request);
                // notify wakes one thread waiting on this queue's monitor.
                normalQueue.notify();
            }
        } else {
            synchronized (urgentQueue) {
                // Inserting at index 0 makes the urgent queue last in, first out: the newest
                // urgent request sits at the head.
                urgentQueue.insertElementAt(request, 0);
                urgentQueue.notify();
            }
        }
    }

    static Response parseResponse(byte[] data, NetRequest request) {
        Response ret = null;
        if (data != null) {
            String stringData;
            try {
                // This strips the literal two-character sequence backslash-r, not carriage
                // returns; null data or an encoding failure leaves the result null.
                stringData = new String(data, "UTF-8").replace("\\r", "");
                if (6 == request.getType()
                        || 7 == request.getType()) {
                    JsonResponse p = new JsonResponse();
                    p.put("message", stringData);
                    ret = p;
                } else {
                    ret = JsonResponseParser.parse(stringData);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
