package unnamed;

import android.content.Context;

/**
 * A page shown in one tab of an ExtendTabActivity: its tab title, whether adding it selects it,
 * and the calls the tab host makes when the tab is switched to or away from.
 */
public interface TabPage {
    String getTabTitle(Context context);

    boolean needActivate();

    void onTabChanged(Integer tabId, String tabTag);

    /** Runs the first time the tab is switched to. */
    default void initialize() {
    }

    default void activate() {
    }

    default void deactivate() {
    }
}
