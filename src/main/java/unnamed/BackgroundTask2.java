/*
 * Runs compute on a shared fixed thread pool and passes the result to the callback's onResult and
 * then to deliver. It then hands itself to FileUtils.post, and the completed flag makes that next
 * run call onFinished instead of computing again.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs callback code in the background thread.
 *
 */
public abstract class BackgroundTask2 implements Runnable {

    private int poolSize = 1;
    private TaskCallback callback;
    private static ExecutorService executor;
    private boolean completed = false;

    public BackgroundTask2(TaskCallback callback) {
        this.callback = callback;
    }

    protected abstract Object compute();
    protected abstract void deliver(Object result);

    public void execute() {
        // The class lock guards lazy creation of the static executor. All instances share one
        // pool, sized by the poolSize of whichever instance calls execute first.
        synchronized(BackgroundTask2.class) {
            if (executor == null) {
                executor = Executors.newFixedThreadPool(poolSize);
            }
            executor.execute(this);
        }
    }

    @Override
    public void run() {
        if (!completed) {
            Object result = compute();
            if (callback != null) {
                callback.onResult(result);
            }
            deliver(result);
            completed = true;
            // the second run reports completion
            FileUtils.post(this);
        } else {
            // Resetting the flag lets a later execute compute again.
            completed = false;
            if (callback != null) {
                callback.onFinished();
            }
        }
    }
}
