/*
 * Supplies one fixed view as tab content and returns the same instance for every tag.
 * TabChangeListener then finds it as the host's current view.
 */
package unnamed;

import android.view.View;
import android.widget.TabHost;

import com.qihoo360.launcher.screenlock.center.view.ExtendTabActivity;

public class TabViewFactory implements TabHost.TabContentFactory {
    final ExtendTabActivity activity;
    final View view;

    public TabViewFactory(ExtendTabActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public View createTabContent(String s) {
        return view;
    }
}
