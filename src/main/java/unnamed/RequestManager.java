package unnamed;

/**
 * Takes NetRequests and answers each through its ResponseCallback.
 */
public interface RequestManager {
    void enqueue(NetRequest request);
}
