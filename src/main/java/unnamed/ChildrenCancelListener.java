/*
 * A single callback, handle(), that takes no arguments and returns nothing.
 */
package unnamed;

public interface ChildrenCancelListener {
    void handle();
}
