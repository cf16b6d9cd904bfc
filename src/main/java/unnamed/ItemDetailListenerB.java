/*
 * Callback interface taking a BaseElement and a DragEvent.
 */
package unnamed;

public interface ItemDetailListenerB {
    void onItemDetail(BaseElement element, DragEvent event);
}
