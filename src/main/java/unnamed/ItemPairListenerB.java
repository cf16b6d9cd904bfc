/*
 * Callback interface taking a BaseElement and a TouchEvent.
 */
package unnamed;

public interface ItemPairListenerB {
    void onItemPair(BaseElement element, TouchEvent event);
}
