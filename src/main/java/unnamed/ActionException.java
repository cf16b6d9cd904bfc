/*
 * Checked exception that carries only a message; the parsers throw it when they are handed a null
 * element.
 */
package unnamed;

public class ActionException extends Exception {

    public ActionException(String message) {
        super(message);
    }
}
