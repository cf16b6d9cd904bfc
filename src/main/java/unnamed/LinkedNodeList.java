package unnamed;

/**
 * Doubly linked list of ListNodes around a sentinel, so a node can unlink itself; newest first.
 */
public class LinkedNodeList {

    private final ListNode head = new ListNode(null, null, null);

    public LinkedNodeList() {
        head.next = head;
        head.prev = head;
    }

    public ListNode addFirst(Object value) {
        return addNodeFirst(new ListNode(value, null, null));
    }

    public ListNode addNodeFirst(ListNode node) {
        node.prev = head;
        node.next = head.next;
        head.next.prev = node;
        head.next = node;
        return node;
    }

    /** The oldest node, or null when the list is empty. */
    public ListNode getLast() {
        return head.prev == head ? null : head.prev;
    }

    public void clear() {
        head.next = head;
        head.prev = head;
    }
}
