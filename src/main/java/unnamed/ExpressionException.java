/*
 * A checked exception that carries only its message.
 */
package unnamed;

public class ExpressionException extends Exception {

    public ExpressionException(String message) {
        super(message);
    }
}
