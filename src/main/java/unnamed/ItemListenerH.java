/*
 * Callback interface whose single method receives a BaseElement.
 */
package unnamed;

public interface ItemListenerH {
    void onItem(BaseElement element);
}
