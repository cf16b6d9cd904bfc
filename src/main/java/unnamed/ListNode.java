/*
 * Doubly linked node; SizedLruCache stores cache keys in value and sets accessTime on expiry-list
 * nodes when an entry is put.
 */
package unnamed;

public class ListNode {
    public Object value;
    public ListNode prev;
    public ListNode next;
    public long accessTime;

    public ListNode(Object value, ListNode prev, ListNode next) {
        this.value = value;
        this.prev = prev;
        this.next = next;
    }

    /**
     * Needs non-null prev and next, since both are dereferenced; the node's own links stay as they
     * were.
     */
    public void unlink() {
        this.next.prev = this.prev;
        this.prev.next = this.next;
    }

    @Override
    public String toString() {
        return value == null ? "null" : value.toString();
    }
}
