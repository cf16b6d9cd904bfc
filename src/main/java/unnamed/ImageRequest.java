package unnamed;

/**
 * A request whose result is delivered to a ResultCallback; refresh() asks for it again once the
 * content behind it changed (ContentChangeObserver).
 */
public interface ImageRequest {

    void refresh();
}
