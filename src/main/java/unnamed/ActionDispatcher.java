/*
 * Base for handlers acting on a value, its view holder and position.
 */
package unnamed;

public abstract class ActionDispatcher {
    public abstract void dispatch(Object value, ViewHolder view, int position);
}
