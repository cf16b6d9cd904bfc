package unnamed;

/**
 * A cached value that knows how many bytes it takes.
 */
public interface Sizeable {

    int getSize();
}
