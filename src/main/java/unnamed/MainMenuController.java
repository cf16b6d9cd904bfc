/*
 * Shows and hides a grid menu over a MainScreenLockCenterActivity and dims the window while the
 * menu is up. The menu is created on the first show, so setAnchor must be called before that, and
 * later anchor changes do not reach a menu that is already built. The context must be that
 * activity, because show and hide cast it.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;

public class MainMenuController {

    final Context context;
    private View anchor;
    private MenuController menu;
    private MenuItemBinder menuListener = new MainMenuItemListener(this);

    public MainMenuController(Context context) {
        this.context = context;
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    public void show(boolean isLandscape) {
        if (menu == null) {
            menu = createMenu();
        }
        ((MainScreenLockCenterActivity)context).dimWindow();
        menu.show(isLandscape);
    }

    public void hide() {
        // Hiding does nothing when no menu exists or it is not showing, so window alpha is reset
        // only for a visible menu.
        if (menu != null && menu.isShowing()) {
            ((MainScreenLockCenterActivity) context).resetWindowAlpha();
            menu.dismiss();
        }
    }

    private MenuController createMenu() {
        MenuController menu = new MenuController(context, anchor, R.layout.menu);

        // Two rows by three columns gives six cells for the menu items.
        menu.setRows(2);
        menu.setColumns(3);
        menu.setOnItemSelected(menuListener);
        menu.setItems(MenuItems.titleIds, MenuItems.iconIds, MenuItems.tabIds, R.layout.menu_item);
        return menu;
    }
}
