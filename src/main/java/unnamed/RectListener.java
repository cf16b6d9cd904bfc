/*
 * Callback interface receiving four float edge coordinates.
 */
package unnamed;

public interface RectListener {
    void onRect(float left, float top, float right, float bottom);
}
