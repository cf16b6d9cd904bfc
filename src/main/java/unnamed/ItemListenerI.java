/*
 * Callback interface whose single method receives a BaseElement.
 */
package unnamed;

public interface ItemListenerI {
    void onItem(BaseElement element);
}
