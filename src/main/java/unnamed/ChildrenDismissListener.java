/*
 * One void, no-argument handle() callback for implementers to supply.
 */
package unnamed;

public interface ChildrenDismissListener {
    void handle();
}
