/*
 * One-method callback: handle gets no event data and returns nothing.
 */
package unnamed;

public interface FocusLostListener {
    void handle();
}
