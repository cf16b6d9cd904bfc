/*
 * Callback interface whose single method receives a BaseElement.
 */
package unnamed;

public interface ItemListenerB {
    void onItem(BaseElement element);
}
