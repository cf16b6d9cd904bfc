package unnamed;

/**
 * Told which banner page a BannerLayout has scrolled to.
 */
public interface BannerPageListener {
    void onPageSelected(int position);
}
