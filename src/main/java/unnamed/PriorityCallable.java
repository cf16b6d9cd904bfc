/*
 * Runs its owner's background work: marks the owner as invoked, sets the worker thread to priority
 * 10, then passes doInBackground(args) through postResult.
 */
package unnamed;

class PriorityCallable extends ArgsTask {
    final BaseTask owner;

    PriorityCallable(BaseTask owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        owner.taskInvoked.set(true);
        android.os.Process.setThreadPriority(10);
        return owner.postResult(owner.doInBackground(args));
    }
}
