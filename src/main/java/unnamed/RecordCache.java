/*
 * SizedLruCache with default limits whose lookups cast to CachedImage; getRecord calls super.get,
 * so the overridden get does not recurse.
 */
package unnamed;

public class RecordCache extends SizedLruCache{

		public RecordCache(String name) {
			super(name);
		}


		public synchronized CachedImage getRecord(String url) {
			return (CachedImage) super.get(url);
		}
		
		@Override
		public Object get(Object key) {
			return getRecord((String) key);
		}
	}
