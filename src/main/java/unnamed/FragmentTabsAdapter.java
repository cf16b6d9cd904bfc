/*
 * Abstract contract for a tab host: subclasses resolve a fragment by target string, open
 * transactions, switch pages given the new and old index, and report whether pages exist.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentTransaction;

public abstract class FragmentTabsAdapter {

    public abstract Fragment getFragment(String target);

    public abstract FragmentTransaction beginTransaction();

    public abstract void changePage(int page, int oldPage);

    public abstract boolean hasPages();

}
