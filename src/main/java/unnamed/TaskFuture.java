package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs a BaseTask's worker; when the worker never got to post (the task was cancelled before it
 * ran), the result is posted from here.
 */
class TaskFuture extends FutureTask {
    final BaseTask owner;

    TaskFuture(BaseTask owner, ArgsTask worker) {
        super(worker);
        this.owner = owner;
    }

    @Override
    protected void done() {
        try {
            owner.deliverResult(get());
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            owner.deliverResult(null);
        }
    }
}
