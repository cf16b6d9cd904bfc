/*
 * Callback interface whose single method receives a BaseElement.
 */
package unnamed;

public interface ItemListenerJ {
    void onItem(BaseElement element);
}
