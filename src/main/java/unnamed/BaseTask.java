/*
 * Base for one-shot background jobs run on a shared thread pool. The constructor wraps the
 * subclass's doInBackground in a callable and a FutureTask. execute moves the status from PENDING
 * to RUNNING, calls onPreExecute on the calling thread, stores the arguments and submits the
 * future. Results go back through postResult as message 1 to one static handler, and finish picks
 * onPostExecute or onCancelledResult by the future's cancel state before marking the task
 * FINISHED.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseTask {
    private static final ThreadFactory sThreadFactory = new TaskThreadFactory();

    private static final BlockingQueue sPoolWorkQueue = new LinkedBlockingQueue(10);

    /**
     * The pool keeps five core threads. Once they are busy, up to 10 jobs wait in the queue, and
     * only when the queue is full does it grow toward 128 threads, dropping extra threads after
     * one idle second. A job that arrives with 128 threads busy and 10 jobs queued is rejected by
     * the default policy.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1L,
        TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

    private static final MessageHandler sInternalHandler = new MessageHandler();

    private static volatile Executor sDefaultExecutor = THREAD_POOL_EXECUTOR;
    private volatile TaskStatus status = TaskStatus.PENDING;
    final AtomicBoolean taskInvoked = new AtomicBoolean();
    private final ArgsTask worker;
    private final FutureTask future;

    protected abstract Object doInBackground(Object... args);

    public BaseTask() {
        worker = new PriorityCallable(this);
        future = new TaskFuture(this, worker);
    }

    final void deliverResult(Object result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    final Object postResult(Object result) {
        sInternalHandler.obtainMessage(1, new MessageHolder(this, result)).sendToTarget();
        return result;
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute(Object result) {
    }

    protected void onProgressUpdate(Object... values) {
    }

    protected void onCancelledResult(Object result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    public final boolean cancel(boolean b) {
        return future.cancel(b);
    }

    public final BaseTask execute(Executor exec, Object... params) {
        // A task runs at most once: a second execute throws whether the first run is still going
        // or has finished.
        if (status != TaskStatus.PENDING) {
            if (TaskStatus.RUNNING == status) {
                throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
            }
            if (TaskStatus.FINISHED == status) {
                throw new IllegalStateException("Cannot execute task:" + " the task has already been executed (a task can be executed only once)");
            }
        }

        status = TaskStatus.RUNNING;
        onPreExecute();
        worker.args = params;
        exec.execute(future);
        return this;
    }

    final void finish(Object result) {
        if (isCancelled()) {
            onCancelledResult(result);
        } else {
            onPostExecute(result);
        }
        status = TaskStatus.FINISHED;
    }
}
