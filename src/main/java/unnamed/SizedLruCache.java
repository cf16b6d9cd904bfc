/*
 * Caches values by key under limits on entry count, total estimated size and age. Each entry sits
 * in a HashMap and has a node in two lists: lruList, reordered on every hit, and expiryList, kept
 * in put order with the put time. get first drops entries older than lifetime, and put trims by
 * count and size, taking victims from the tail of lruList. put, get, removeEntry and clear are
 * synchronized on the cache.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SizedLruCache extends AbstractCacheEntry {

    /**
     * Each key here has one node in lruList and one in expiryList, and removeEntry takes out all
     * three together.
     */
    protected Map entries = new HashMap();
    protected LinkedNodeList lruList = new LinkedNodeList();
    protected LinkedNodeList expiryList = new LinkedNodeList();

    /**
     * Passes 2 MiB (2097152) as maxSize and -1 for count and lifetime.
     */
    public SizedLruCache(String key) {
        this(key, -1, 2 * 1024 * 1024, -1);
    }

    public SizedLruCache(String name, long count, long maxSize, long lifetime) {
        super(name, count, maxSize, lifetime);
    }

    /**
     * Removes any existing entry for the key first, so its size is not counted twice; the old
     * value is returned unless the new value is too large to store.
     */
    @Override
    public synchronized Object put(Object key, Object value) {
        Object old = removeEntry(key);

        // The estimate decides the cut below: with the default 2 MiB limit, 0.9 × 2097152 =
        // 1887436.8, so a value estimated at 1887437 or more is returned without being stored.
        int size = sizeOf(value);
        // values taking more than 90% of the size limit are not cached
        if ((maxSize > 0) && (size > (maxSize * 0.9))) {
            return value;
        }

        // The size is added before evictToLimit runs, so the limit check sees the total including
        // this entry.
        count = count + size;
        CacheEntry ce = new CacheEntry(value, size);
        entries.put(key, ce);

        // New keys go to the head of both lists; the head of lruList is the most recently used and
        // is evicted last.
        ce.lruNode = lruList.addFirst(key);

        ListNode expiryNode = expiryList.addFirst(key);
        // The expiry time is set only here; get does not refresh it, so entries expire by age
        // since put, not since last use.
        expiryNode.accessTime = System.currentTimeMillis();
        ce.expiryNode = expiryNode;

        evictToLimit();

        return old;
    }

    /**
     * Expired entries are dropped before the lookup, so a stale entry reads as a miss. A miss
     * increments lastAccessTime and a hit increments usedSize, which toString reports as Misses
     * and Hits.
     */
    @Override
    public synchronized Object get(Object key) {
        evictExpired();

        CacheEntry ce = (CacheEntry) entries.get(key);
        if (ce == null) {
            lastAccessTime++;
            return null;
        }
        usedSize++;
        ce.hits++;

        // Moving the hit node to the head keeps lruList ordered from most to least recently used.
        ce.lruNode.unlink();
        lruList.addNodeFirst(ce.lruNode);

        return ce.value;
    }

    /**
     * Unlinking both nodes and subtracting the size keeps the lists and count in step with the
     * map; an unknown key returns null and changes nothing.
     */
    public synchronized Object removeEntry(Object key) {
        CacheEntry ce = (CacheEntry) entries.get(key);

        if (ce == null) {
            return null;
        } else {
            entries.remove(key);

            ce.lruNode.unlink();
            ce.expiryNode.unlink();
            ce.expiryNode = null;
            ce.lruNode = null;
            count = count - ce.size;


            return ce.value;
        }
    }

    @Override
    public synchronized void clear() {
        // Keys are copied to an array first because removeEntry changes the map during the loop,
        // which would break iteration over the live key set.
        Object keys[] = entries.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            removeEntry(keys[i]);
        }
        // Fresh lists and zeroed counters also reset the hit and miss statistics.
        entries.clear();
        lruList.clear();
        lruList = new LinkedNodeList();
        expiryList.clear();
        expiryList = new LinkedNodeList();
        count = 0;
        usedSize = 0;
        lastAccessTime = 0;
    }

    /**
     * Estimates the value's serialized size in bytes: Sizeable values report their own, common
     * types use SerializedSizes formulas, and anything else is serialized through
     * ObjectOutputStream into a ByteCounterStream. If serialization throws an IOException, such as
     * for a value that is not serializable, the estimate stays 1. A 100-byte array counts as
     * SerializedSizes.intSize() + 100.
     */
    private int sizeOf(Object value) {
        int size = 1;
        if (value instanceof Sizeable) {
            size = ((Sizeable) value).getSize();
        } else if (value instanceof String) {
            String tmp = (String) value;
            size = SerializedSizes.stringSize(tmp);
        } else if (value instanceof Long) {
            size = SerializedSizes.longSize();
        } else if (value instanceof Integer) {
            size = SerializedSizes.intSize() + SerializedSizes.headerSize();
        } else if (value instanceof Boolean) {
            size = SerializedSizes.intSize() + SerializedSizes.byteSize();
        } else if (value instanceof long[]) {
            long[] t = (long[]) value;
            size = SerializedSizes.intSize() + (t.length * SerializedSizes.longSize());
        } else if (value instanceof byte[]) {
            byte t[] = (byte[]) value;
            size = SerializedSizes.intSize() + (t.length);
        } else {
            try {
                ByteCounterStream cnt = new ByteCounterStream();
                ObjectOutputStream oos = new ObjectOutputStream(cnt);
                oos.writeObject(value);
                size = cnt.getByteCount();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * Because expiryList is in put order with the newest at the head, the loop walks from the tail
     * and stops at the first entry young enough; a lifetime of 0 or less turns expiry off. With
     * lifetime 60000 and now 100000, expireBefore is 40000, so a node put at 30000 is removed and
     * one put at 50000 ends the scan.
     */
    protected void evictExpired() {
        if (lifetime <= 0) {
            return;
        }
        ListNode node = expiryList.getLast();
        if (node == null) {
            return;
        }
        long expireBefore = System.currentTimeMillis() - lifetime;

        do {
            if (expireBefore > node.accessTime) {
                removeEntry(node.value);
            } else {
                return;
            }
            // The tail is read again because removeEntry has just unlinked the previous one.
            node = expiryList.getLast();
        } while (node != null);
    }

    /**
     * Applies the count limit, then the size limit, running evictExpired at most once per call
     * before removing least recently used entries.
     */
    protected final void evictToLimit() {
        boolean checkedForExpired = false;
        long startTime;
        long runTime;

        if (maxCount > 0) {
            evictExpired();
            checkedForExpired = true;
            // Reaching the limit removes at least one entry: with maxCount 100 and 100 entries,
            // one goes and 99 remain.
            if (entries.size() >= maxCount) {
                startTime = System.currentTimeMillis();
                do {
                    removeEntry(lruList.getLast().value);
                } while (entries.size() > maxCount);
                runTime = System.currentTimeMillis() - startTime;
            }
        }
        if (maxSize > 0) {
            // Trimming starts at 97% and runs down to half: with 2 MiB, it starts once count
            // reaches 2034237 and stops at 1048576 or below.
            int s = (int) (maxSize * 0.97);
            if (count >= s) {
                if (!checkedForExpired) {
                    evictExpired();
                }
                s = (int) (maxSize * 0.5);
                if (count > s) {
                    startTime = System.currentTimeMillis();
                    do {
                        removeEntry(lruList.getLast().value);
                    } while (count > s);
                    runTime = System.currentTimeMillis() - startTime;
                }
            }
        }
    }

    /**
     * Labels usedSize as Hits and lastAccessTime as Misses, matching how get updates them.
     */
    public String toString() {
        String name = "Name : " + key + "\n";
        String objNum = "Obj Num : " + entries.size() + "\n";
        String size = "Size : " + getCount() + "\n";
        String hits = "Hits : " + getUsedSize() + "\n";
        String misses = "Misses : " + getLastAccessTime() + "\n";
        return "Cache Statistics : \n" + name + objNum + size + hits + misses;
    }

    /**
     * Runs the same count and size eviction as put, without adding an entry.
     */
    @Override
    public void trim() {
        evictToLimit();
    }
}
