/*
 * Builds and memoizes one LevelCache per name. Each cache takes its count limit, its lifetime and
 * three per-level sizes from a fixed table keyed "cache.<name><suffix>". Only the picwall level
 * sizes have entries, so every other lookup returns its fallback.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheConfig {

	private static final Map defaultSizes = new HashMap();
	public static final String [] cacheTypes = {
		"picwall"
	};
	static {
		defaultSizes.put("cache.picwall.size.level0", 1572864L);
		defaultSizes.put("cache.picwall.size.level1", 10485760L);
		defaultSizes.put("cache.picwall.size.level2", 20971520L);
	}
	/**
	 * 2,097,152 bytes, used both as each new LevelCache's initial size limit and as the fallback
	 * for any level size missing from the table.
	 */
	private static final long DEFAULT_CACHE_SIZE = 0x200000L;

	static Map caches = new ConcurrentHashMap();

	/**
	 * Synchronized so that two callers cannot both miss and register different instances under one
	 * name. The concurrent map lets ApplyEnabledTask iterate without taking this lock.
	 */
	public static synchronized LevelCache getCache(String cacheName)
	{
		LevelCache rlt = (LevelCache)caches.get(cacheName);
		if (rlt == null) {
			// For "picwall" there is no ".num" or ".lifetime" key, so both values come back as -1,
			// while the three levels resolve to 1572864, 10485760 and 20971520.
			long cacheCount = getMaxCount(cacheName);
			long lifeTime = getLifetime(cacheName);
			rlt = new LevelCache(cacheName, cacheCount, DEFAULT_CACHE_SIZE, lifeTime);
			for (int i = 0; i < 3; i++) 
			{
				long l = getLevelSize(cacheName, i);
				rlt.setLevelSize(l, i);
			}
			caches.put(cacheName, rlt);
		}
		return rlt;
	}

	/**
	 * Example: cacheName "picwall" with suffix ".size.level1" looks up "cache.picwall.size.level1"
	 * and returns 10485760.
	 */
	private static long readLong(String cacheName, String suffix, long defaultVal) {
		String key = "cache." + cacheName + suffix;
		Long v = (Long)defaultSizes.get(key);
		if (v != null) {
			return v.longValue();
		}
		return  defaultVal;
	}

	public static long getMaxCount(String cacheName) {
		return readLong(cacheName, ".num", -1);
	}

	public static long getLevelSize(String cacheName, int level) {
		return readLong(cacheName, ".size.level" + level, DEFAULT_CACHE_SIZE);
	}

	public static long getLifetime(String cacheName) {
		return readLong(cacheName, ".lifetime", -1);
	}

	/**
	 * The change is applied asynchronously, so a cache may still report its old state right after
	 * this returns.
	 */
	public static synchronized void setAllEnabled(boolean enabled) {
		ThreadPoolManager.getInstance().execute(new ApplyEnabledTask(enabled));
	}
}
