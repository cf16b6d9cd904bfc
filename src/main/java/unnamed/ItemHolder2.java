package unnamed;

import android.view.View;

/**
 * Keeps the root view of a full-screen preview page.
 */
public class ItemHolder2 {
    public final View root;

    public ItemHolder2(View root) {
        this.root = root;
    }
}
