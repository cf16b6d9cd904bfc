package unnamed;

import android.view.View;

/**
 * Holds the views of one list row or cell: bindViews finds them in the inflated root, layout
 * sizes them, bindListeners attaches listeners. Each step returns the holder so calls chain.
 */
public abstract class ViewHolder {
    public abstract ViewHolder bindViews(View root);

    public ViewHolder layout(Object... params) {
        return this;
    }

    public ViewHolder bindListeners(Object... params) {
        return this;
    }
}
