/*
 * Callback interface whose single method receives a BaseElement.
 */
package unnamed;

public interface ItemListenerD {
    void onItem(BaseElement element);
}
