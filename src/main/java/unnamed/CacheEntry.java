/*
 * Pairs a cached value with its estimated size, its nodes in SizedLruCache's recency and expiry
 * lists, and a hit counter.
 */
package unnamed;

class CacheEntry {
    public Object value;
    public int size;
    public ListNode lruNode;
    public ListNode expiryNode;
    public int hits = 0;

    public CacheEntry(Object value, int size) {
        this.value = value;
        this.size = size;
    }
}
