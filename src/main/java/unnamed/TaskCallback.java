package unnamed;

/**
 * Description of callback methods.
 *
 */
public interface TaskCallback {
    /**
     * Receives the compute result before deliver runs.
     */
    void onResult(Object data);
    /**
     * Called on the task's second run.
     */
    void onFinished();
}
