package unnamed;

/**
 * A named image cache (CacheConfig builds one per name) with size levels; level 0 is the bound of
 * the in-memory part. While disabled (after running out of memory) it keeps nothing.
 */
public class LevelCache extends RecordCache {

    private final long[] levelSizes = new long[3];

    private volatile boolean enabled = true;

    public LevelCache(String name, long count, long maxSize, long lifetime) {
        super(name);
        this.maxCount = count;
        this.maxSize = maxSize;
        this.lifetime = lifetime;
    }

    public void setLevelSize(long size, int level) {
        levelSizes[level] = size;
        if (level == 0) {
            setMaxSize(size);
        }
    }

    public long getLevelSize(int level) {
        return levelSizes[level];
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            clear();
        }
    }

    @Override
    public synchronized Object put(Object key, Object value) {
        if (!enabled) {
            return null;
        }
        return super.put(key, value);
    }
}
