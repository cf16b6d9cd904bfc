package unnamed;

/**
 * A bounded cache: values by key, cleared or trimmed to its size limit.
 */
public interface CacheItem {

    Object put(Object key, Object value);

    Object get(Object key);

    void clear();

    void trim();

    long getMaxSize();

    void setMaxSize(long maxSize);
}
