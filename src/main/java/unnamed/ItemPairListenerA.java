/*
 * Callback interface taking a BaseElement and a TouchEvent.
 */
package unnamed;

public interface ItemPairListenerA {
    void onItemPair(BaseElement element, TouchEvent event);
}
