package unnamed;

/**
 * Listener slot of MySlideView2 for page selection; the view keeps it but calls nothing on it.
 */
public interface SelectListener {
}
