/*
 * Implements ActionCallback but declares no members of its own.
 */
package unnamed;

public class EmptyCallback implements ActionCallback {
}
