/*
 * Callback interface whose single method receives a BaseElement.
 */
package unnamed;

public interface ItemListenerA {
    void onItem(BaseElement element);
}
