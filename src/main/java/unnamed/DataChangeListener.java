package unnamed;

/**
 * Told when a data source has loaded or changed: the item count (or a type) and a status code
 * (-2 loaded from the database, 0 ok, other values errors).
 */
public interface DataChangeListener {
    void onDataChanged(int count, int status);
}
