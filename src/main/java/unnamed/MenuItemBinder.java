/*
 * Callback that fills a MenuItem view for a position and id.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.menu.MenuItem;

public interface MenuItemBinder
{

    public abstract void bindItem(MenuItem item, int position, int id);
}
