/*
 * One-method callback: handle takes no arguments and returns nothing.
 */
package unnamed;

public interface FocusGainListener {
    void handle();
}
