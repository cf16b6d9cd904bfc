/*
 * Callback receiving an action code for a tab named by string.
 */
package unnamed;

public interface TabActionCallback {
    void onTabAction(String tab, int action);
}
