/*
 * Handles a tap on the main menu by restoring the window alpha and then running the activity
 * action for the tapped position.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;
import com.qihoo360.launcher.screenlock.menu.MenuItem;

class MainMenuItemListener implements MenuItemBinder {
    final MainMenuController controller;

    MainMenuItemListener(MainMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void bindItem(MenuItem item, int section, int position) {
        ((MainScreenLockCenterActivity)controller.context).resetWindowAlpha();
        // Positions 2, 3 and 4 run the theme store, follow and settings actions; any other
        // position only restores alpha, and section is not used.
        switch (position) {
            case 2:
                ((MainScreenLockCenterActivity)controller.context).openLauncherThemeStore();
                break;
            case 3:
                ((MainScreenLockCenterActivity)controller.context).openFollowWeibo();
                break;
            case 4:
                ((MainScreenLockCenterActivity)controller.context).openSettings();
                break;
            default:
                break;
        }
    }

}
