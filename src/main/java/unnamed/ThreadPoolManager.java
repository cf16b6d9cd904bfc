/*
 * Process-wide pair of executors. selectExecutor sends LoadTasks that ask for the priority queue
 * to a five-thread pool whose PriorityBlockingQueue is ordered by TaskPriorityComparator, and
 * every other task to a pool of two to five threads with a 60-slot queue. execute can first take
 * an equal task out of that pool's queue, and cancelTasks cancels queued LoadTasks by URL.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private static ThreadPoolManager instance = null;
    private ThreadPoolExecutor priorityExecutor;
    private ThreadPoolExecutor normalExecutor;

    private ThreadPoolManager() {
        final TaskPriorityComparator pc = new TaskPriorityComparator(this);

        // PriorityBlockingQueue has no capacity bound (50 is only its initial size), so this pool
        // does not reject for a full queue and does not grow past its five core threads.
        priorityExecutor = new ThreadPoolExecutor(5, 5, 1, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(50, pc),
                new ThreadPoolExecutor.DiscardOldestPolicy());

        // Threads beyond the two core ones start only once the 60-slot queue is full; when all
        // five are busy and the queue is full, DiscardOldestPolicy drops the task at the queue
        // head to make room. Idle extra threads end after one second.
        normalExecutor = new ThreadPoolExecutor(2, 5, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(60),
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void execute(Runnable task) {
        execute(task, true);
    }

    /**
     * Removing the task from the queue before submitting keeps a resubmitted task from waiting
     * there twice; remove matches queued tasks by equals and does not touch one already running.
     */
    public void execute(final Runnable task, final boolean removeFirst) {

        if (removeFirst) {
            boolean remove = selectExecutor(task).remove(task);
        }

        selectExecutor(task).execute(task);
    }

    public ThreadPoolExecutor selectExecutor(final Runnable task) {
        ThreadPoolExecutor executor = normalExecutor;
        executor = task instanceof LoadTask
                && ((LoadTask) task).usePriorityQueue() ? priorityExecutor : executor;
        return executor;
    }

    /**
     * Scans the priority executor's queue alone; matching LoadTasks get cancel(true) but are not
     * removed from the queue. Null or empty input does nothing.
     */
    public void cancelTasks(String[] taskNames) {
        if (taskNames == null || taskNames.length == 0)
            return;
        List<String> fullNameList = Arrays.asList(taskNames);
        Set<String> fullNameSet = new HashSet<String>(fullNameList);

        BlockingQueue<Runnable> priorityQueue = priorityExecutor.getQueue();
        if (priorityQueue != null) {
            Iterator<Runnable> iterable = priorityQueue.iterator();
            Runnable runnable = null;
            while (iterable.hasNext()) {
                runnable = iterable.next();
                if (runnable instanceof LoadTask) {
                    LoadTask taskk = (LoadTask) runnable;
                    String url = taskk.getUrl();
                    if (fullNameSet.contains(url)) {
                        taskk.cancel(true);
                    }
                }
            }
        }
    }

    /**
     * shutdown lets queued and running tasks finish, and clearing instance makes the next
     * getInstance build a new manager with fresh pools.
     */
    public void shutdown() {
        if (priorityExecutor != null) {
            priorityExecutor.shutdown();
            priorityExecutor = null;
        }
        if (normalExecutor != null) {
            normalExecutor.shutdown();
            normalExecutor = null;
        }
        instance = null;
        
    }
}
