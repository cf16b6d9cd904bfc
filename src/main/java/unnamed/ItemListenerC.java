/*
 * Callback interface whose single method receives a BaseElement.
 */
package unnamed;

public interface ItemListenerC {
    void onItem(BaseElement element);
}
