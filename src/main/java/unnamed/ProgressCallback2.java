package unnamed;

/**
 * Told how far a batch of work has come: done so far out of the total.
 */
public interface ProgressCallback2 {
    void onProgress(int current, int total);
}
