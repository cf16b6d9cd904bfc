/*
 * Callback interface taking a BaseElement and a DragEvent.
 */
package unnamed;

public interface ItemDetailListenerA {
    void onItemDetail(BaseElement element, DragEvent event);
}
