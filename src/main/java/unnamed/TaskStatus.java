package unnamed;

/**
 * Life of a BaseTask: it runs once.
 */
public enum TaskStatus {
    PENDING, RUNNING, FINISHED
}
