/*
 * Callback interface taking a BaseElement and a TouchEvent.
 */
package unnamed;

public interface ItemPairListenerC {
    void onItemPair(BaseElement element, TouchEvent event);
}
