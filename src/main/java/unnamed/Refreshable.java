package unnamed;

/**
 * Told when the view it listens to has to be laid out again (the tab bar after a width change).
 */
public interface Refreshable {

    void refresh();
}
