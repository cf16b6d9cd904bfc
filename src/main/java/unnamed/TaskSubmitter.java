/*
 * Static helpers that wrap a URL, a callback and a priority in a BasicRequest and enqueue it on
 * the shared DefaultRequestDispatcher.
 */
package unnamed;

public class TaskSubmitter {

    public static void enqueueUrgent(String url, ResponseCallback callback, int priority) {
        NetRequest request = new BasicRequest();
        request.setUrl(url);
        request.setCallback(callback);
        // Urgent requests carry type 4; ordinary ones carry type 1.
        request.setType(4);
        request.setPriority(priority);
        DefaultRequestDispatcher.getInstance().enqueue(request);
    }

    public static void enqueue(String url, ResponseCallback callback, int priority) {
        NetRequest request = new BasicRequest();
        request.setUrl(url);
        request.setCallback(callback);
        request.setType(1);
        request.setPriority(priority);
        DefaultRequestDispatcher.getInstance().enqueue(request);
    }

    public static void enqueueDefault(String url, ResponseCallback callback, int priority) {
        // Delegates unchanged to enqueue, so it also uses type 1.
        enqueue(url, callback, priority);
    }

}
