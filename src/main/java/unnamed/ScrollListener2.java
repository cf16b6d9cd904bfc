package unnamed;

/**
 * Told the new scroll offset of a horizontal list.
 */
public interface ScrollListener2 {
    void onScroll(int offset);
}
