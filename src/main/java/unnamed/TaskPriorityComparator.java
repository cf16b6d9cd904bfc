/*
 * Orders Runnables for the priority executor's PriorityBlockingQueue, where a negative result puts
 * o1 ahead.
 */
package unnamed;

import java.util.Comparator;

class TaskPriorityComparator implements
		Comparator<Object> {
    final ThreadPoolManager manager;

	public int compare(final Object o1, final Object o2) {
		return comparePriority((Runnable) o1, (Runnable) o2);
	}

	// load tasks come first, higher priority first, then the smaller timestamp
	public int comparePriority(final Runnable o1, final Runnable o2) {
		// Pairs with no LoadTask compare as 0, so they have no set order among themselves.
		int compared = 0;
        if (o1 instanceof LoadTask
                || o2 instanceof LoadTask) {
			if ((o1 instanceof LoadTask)
					&& !(o2 instanceof LoadTask)) {
				compared = -1;
			} else if ((o2 instanceof LoadTask)
					&& !(o1 instanceof LoadTask)) {
				compared = 1;
            } else if ((o1 instanceof LoadTask)
                    && (o2 instanceof LoadTask)) {
                LoadTask abra = (LoadTask) o1;
                LoadTask kadavre = (LoadTask) o2;
                // Priorities 5 and 3 give 3 - 5 = -2, so the priority-5 task runs first; with
                // equal priorities, timestamps 1000 and 1200 give -200, so the older one goes
                // first.
                compared = kadavre.getPriority() - abra.getPriority();
                if (compared == 0) {
                    compared = (int) (abra.getTimestamp() - kadavre.getTimestamp());
                }
            }
        }
        return compared;
		
	}

	TaskPriorityComparator(ThreadPoolManager threadpoolmanager) {
		manager = threadpoolmanager;
	}
}
