package unnamed;

import android.support.v4.app.Fragment;

/**
 * Contract for tab hosts: fragment lookup by target, transactions and page changes.
 */
public abstract class FragmentTabsAdapter {

    public abstract Fragment getFragment(String target);

    public abstract TabsTransaction beginTransaction();

    public abstract void changePage(int page, int oldPage);

    public abstract boolean hasPages();

}
