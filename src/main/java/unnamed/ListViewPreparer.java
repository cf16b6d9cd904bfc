/*
 * Hook that AlertParams calls with the dialog's list view before it sets the list's listeners and
 * choice mode.
 */
package unnamed;

import android.widget.ListView;

public interface ListViewPreparer {
    public void prepareListView(ListView listView);
}
