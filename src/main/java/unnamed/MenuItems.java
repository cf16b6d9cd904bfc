/*
 * Three parallel arrays: index i pairs a menu title, an icon and a tab value, so all three must
 * keep the same length and order.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.R;

class MenuItems {
    public static final int[] titleIds = {R.string.show_launcher_title, R.string.show_ls_title, R.string.show_setting_title};
    public static final int[] iconIds = {R.drawable.menu_select_launcher, R.drawable.menu_select_ls, R.drawable.menu_select_setting};
    public static final int[] tabIds = {2, 3, 4};
}
