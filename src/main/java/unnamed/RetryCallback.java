package unnamed;

/**
 * Told when the user asks to retry a load that failed.
 */
public interface RetryCallback {

    void onRetry();
}
