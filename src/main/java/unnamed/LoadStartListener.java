package unnamed;

/**
 * Told when an adapter starts loading its data.
 */
public interface LoadStartListener {
    void onLoadStart();
}
