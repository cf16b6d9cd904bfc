/*
 * Switches the active TabPage when the TabHost changes tab. The tab id is parsed as an index into
 * the activity's tab states, each a list holding the tab's string, its TabType and a Boolean
 * initialized flag. The outgoing page is deactivated, and the incoming one is initialized once and
 * activated. Only then is it recorded as the activity's current page, so the checks before that
 * still see the outgoing page.
 */
package unnamed;

import android.app.LocalActivityManager;
import android.widget.TabHost;

import com.qihoo360.launcher.screenlock.center.center.NetWorkScreenLockActivity;
import com.qihoo360.launcher.screenlock.center.view.ExtendTabActivity;

import java.util.ArrayList;

public class TabChangeListener implements TabHost.OnTabChangeListener {
    final ExtendTabActivity activity;
    LocalActivityManager localActivityManager;

    public TabChangeListener(ExtendTabActivity activity) {
        this.activity = activity;
        this.localActivityManager = activity.getLocalActivityManager();
    }

    @Override
    public void onTabChanged(String tabId) {
        // Integer.parseInt throws NumberFormatException for a non-numeric tab id.
        Integer index = Integer.parseInt(tabId);
        Object currentPage = null;
        switch ((TabType) ((ArrayList) ExtendTabActivity.getTabStates(activity).get(index)).get(1)) {
        case ACTIVITY:
            // An activity tab's page is the activity the LocalActivityManager currently shows.
            currentPage = localActivityManager.getCurrentActivity();
            break;
        case VIEW:
            currentPage = ExtendTabActivity.getTabHostOf(activity).getCurrentView();
            break;
        default:
            break;
        }
        if (currentPage != null) {
            if (ExtendTabActivity.getCurrentPage(activity) instanceof TabPage) {
                ((TabPage) ExtendTabActivity.getCurrentPage(activity)).deactivate();
            }
            if (currentPage instanceof TabPage) {
                TabPage tabPage = (TabPage) currentPage;
                // The flag at index 2 makes initialize run only on a page's first activation, and
                // it is set true right after.
                if (!(Boolean) ((ArrayList) ExtendTabActivity.getTabStates(activity).get(index)).get(2)) {
                    tabPage.initialize();
                    ((ArrayList) ExtendTabActivity.getTabStates(activity).get(index)).set(2, true);
                }
                tabPage.activate();
            }
            if (ExtendTabActivity.getCurrentPage(activity) instanceof NetWorkScreenLockActivity) {
                ((NetWorkScreenLockActivity) ExtendTabActivity.getCurrentPage(activity)).dismissUserGuide();
            }
            if (currentPage instanceof TabPage) {
                ((TabPage) currentPage).onTabChanged(index, (String) ((ArrayList) ExtendTabActivity.getTabStates(activity).get(index)).get(0));
                ExtendTabActivity.setCurrentPage(activity, (TabPage) currentPage);
            }
        }
    }
}
