/*
 * Callback interface whose single method receives a BaseElement.
 */
package unnamed;

public interface ItemListenerF {
    void onItem(BaseElement element);
}
