/*
 * Base for cache entries that holds the key, the count and size limits, the lifetime and the last
 * access time, and lets the size limit change. usedSize is never assigned here, so it reads as
 * zero unless a subclass sets it.
 */
package unnamed;

public abstract class AbstractCacheEntry implements CacheItem {

	protected long usedSize;
	protected int count;
	protected long lifetime;
	protected String key;
	protected long lastAccessTime;
	protected long maxCount;
	protected long maxSize;

	/**
	 * count and lastAccessTime start at zero. When CacheConfig has no setting for maxCount or
	 * lifetime, it passes -1.
	 */
	public AbstractCacheEntry(String key, long maxCount, long maxSize, long lifetime)
	{
		super();
		this.count = 0;
		this.lastAccessTime = 0;

		this.key = key;
		this.maxCount = maxCount;
		this.maxSize = maxSize;
		this.lifetime = lifetime;
	}

	public long getUsedSize()
	{
		return usedSize;
	}

	public long getLastAccessTime()
	{
		return lastAccessTime;
	}

	public int getCount()
	{
		return count;
	}

	@Override
	public long getMaxSize()
	{
		return maxSize;
	}

	@Override
	public void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}
}
