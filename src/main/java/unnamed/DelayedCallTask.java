/*
 * Runnable that later calls owner.runTask with a null argument and the two stored ints;
 * owner.state.target is read when run, not when built.
 */
package unnamed;

class DelayedCallTask implements Runnable {
    final TaskHost owner;
    final int mIn1;
    final int mIn2;

    DelayedCallTask(TaskHost owner, int in1, int in2) {
        this.owner = owner;
        mIn1 = in1;
        mIn2 = in2;
    }

    public void run() {
        owner.runTask(owner.state.target, null, mIn1, mIn2);
    }
}
