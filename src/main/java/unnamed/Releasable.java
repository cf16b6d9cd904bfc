package unnamed;

/**
 * Frees what an object holds when its screen is destroyed.
 */
public interface Releasable {
    void release();
}
