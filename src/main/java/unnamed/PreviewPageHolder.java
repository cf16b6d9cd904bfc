package unnamed;

import android.view.View;

/**
 * Keeps the root view of a full-screen preview page.
 */
public class PreviewPageHolder {
    public final View root;

    public PreviewPageHolder(View root) {
        this.root = root;
    }
}
