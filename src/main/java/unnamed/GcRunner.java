/*
 * Runnable that asks the VM to collect garbage and run pending finalizers.
 */
package unnamed;

public final class GcRunner implements Runnable {
    @Override
    public void run() {
        System.gc();
        System.runFinalization();
    }
}
