/*
 * Runnable that sets the enabled flag on every LevelCache registered in CacheConfig.caches;
 * setAllEnabled runs it on the shared pool.
 */
package unnamed;

import java.util.Set;

final class ApplyEnabledTask implements Runnable {
	final boolean enabled;
	ApplyEnabledTask(boolean enabled) {
		super();
		this.enabled = enabled;
	}
	@Override
	public void run() {
		for (String type : (Set<String>) CacheConfig.caches.keySet()) {
			((LevelCache) CacheConfig.caches.get(type)).setEnabled(enabled);
		}
	}
}
