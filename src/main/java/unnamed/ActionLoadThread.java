/*
 * Runs off the UI thread and reports back only through the activity's static accessors and its
 * handler. The loading flag is raised before any work and cleared just before the message is sent,
 * so it marks the whole build.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.CustomActionActivity;

import java.util.ArrayList;

/**
 * Loads the built-in actions of the custom action list, with their labels and icons, and tells
 * the list with message 100. The action now set is put first and selected.
 */
public class ActionLoadThread extends Thread {
    final CustomActionActivity activity;

    public ActionLoadThread(CustomActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CustomActionActivity.setLoading(activity, true);
        String[] parameters = CustomActionActivity.getActionParameters();
        String[] labels = activity.getResources().getStringArray(R.array.custon_action_array);
        String current = CustomActionActivity.getValue(activity);
        ArrayList<AppItem> items = new ArrayList<AppItem>();
        for (int i = 0; i < parameters.length; i++) {
            // The labels array is read at the same index as the parameters, so it needs at least
            // as many entries.
            AppItem item = new AppItem(parameters[i], labels[i],
                    activity.getResources().getDrawable(ScreenLockHelper.getActionIcon(parameters[i])),
                    CustomActionActivity.getIconSize(activity));
            // If no parameter matches, nothing is auto-selected and the list keeps the parameter
            // order.
            if (parameters[i].equals(current)) {
                items.add(0, item);
                CustomActionActivity.setAutoSelectFirst(activity, true);
            } else {
                items.add(item);
            }
        }
        // The items are stored and loading cleared before message 100 is sent, so they are in
        // place when it arrives.
        CustomActionActivity.setItems(activity, items);
        CustomActionActivity.setLoading(activity, false);
        CustomActionActivity.getHandler(activity).sendEmptyMessage(100);
    }
}
