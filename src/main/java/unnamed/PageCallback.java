/*
 * Receives page selection and removal events from a BoothGridController, for one position or a
 * start-to-end range.
 */
package unnamed;

public interface PageCallback {
    void onPageSelected(BoothGridController tubes, int position);
    void onPageRangeSelected(BoothGridController tubes, int start, int end);
    void onPageRemoved(BoothGridController tubes, int position);
    void onPageRangeRemoved(BoothGridController tubes, int start, int end);
}
