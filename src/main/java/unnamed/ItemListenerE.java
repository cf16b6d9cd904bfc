/*
 * Callback interface whose single method receives a BaseElement.
 */
package unnamed;

public interface ItemListenerE {
    void onItem(BaseElement element);
}
