/*
 * A checked exception carrying only a message; ContentVariable.run catches it and uses the default
 * value.
 */
package unnamed;

public class ContentException extends Exception {

    public ContentException(String message) {
        super(message);
    }
}
