/*
 * Class implementing ActionCallback that declares no members of its own.
 */
package unnamed;

public class ActionStub implements ActionCallback {
}
