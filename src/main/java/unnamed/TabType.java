/*
 * Kind of tab content: a hosted activity or a plain view.
 */
package unnamed;

public enum TabType {
    ACTIVITY, VIEW;
}
