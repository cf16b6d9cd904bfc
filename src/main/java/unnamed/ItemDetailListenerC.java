/*
 * Callback interface taking a BaseElement and a DragEvent.
 */
package unnamed;

public interface ItemDetailListenerC {
    void onItemDetail(BaseElement element, DragEvent event);
}
