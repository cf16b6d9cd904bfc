/*
 * Callback for an action on an item view, given the view, an action string and an int value.
 */
package unnamed;

import android.view.View;

public interface ItemActionListener {
    void onAction(View v, String action, int rs);
}
