/*
 * Callback interface whose single method receives a BaseElement.
 */
package unnamed;

public interface ItemListenerG {
    void onItem(BaseElement element);
}
