package unnamed;

/**
 * A load for one url that ThreadPoolManager runs on its priority queue: higher priority first,
 * then the older one (TaskPriorityComparator). A cancelled task does nothing when it runs.
 */
public abstract class LoadTask implements Runnable {

    private final String url;

    private final int priority;

    private final long timestamp = System.currentTimeMillis();

    private volatile boolean cancelled;

    protected LoadTask(String url, int priority) {
        this.url = url;
        this.priority = priority;
    }

    public String getUrl() {
        return url;
    }

    public int getPriority() {
        return priority;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean usePriorityQueue() {
        return true;
    }

    public boolean cancel(boolean mayInterrupt) {
        cancelled = true;
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public final void run() {
        if (!cancelled) {
            load();
        }
    }

    protected abstract void load();
}
