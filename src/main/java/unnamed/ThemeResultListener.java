/*
 * Callback that receives a theme tag and an int flag as a result.
 */
package unnamed;

public interface ThemeResultListener {
    void onResult(String tag, int flag);
}
