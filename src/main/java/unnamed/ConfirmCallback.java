/*
 * Single-method callback that reports the yes/no outcome of an operation.
 */
package unnamed;

public interface ConfirmCallback {

    void onResult(boolean result);
}
