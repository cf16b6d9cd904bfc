package unnamed;

/**
 * A BaseTask with the result (or progress values) MessageHandler hands back to it.
 */
class MessageHolder {
    final BaseTask task;
    final Object[] data;

    MessageHolder(BaseTask task, Object... data) {
        this.task = task;
        this.data = data;
    }
}
