package unnamed;

/**
 * Told when a wallpaper grid is scrolled near its end, so more items can be loaded.
 */
public interface OnDataChangedListener {

    void onScrollToBottom();
}
