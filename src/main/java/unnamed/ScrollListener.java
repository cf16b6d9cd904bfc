/*
 * Single callback for when scrolling has come to rest.
 */
package unnamed;

public interface ScrollListener {
	void onScrollIdle();
}
