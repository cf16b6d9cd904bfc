/*
 * Queries every activity that answers the launcher intent, wraps each package's first match as an
 * AppItem with its label, icon and the activity's icon size, then stores the list in the activity
 * and signals its handler with message 101. Label and icon loading happen in run, so they stay off
 * the caller's thread only when the thread is started.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.qihoo360.launcher.screenlock.center.settings.CustomActionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the launchable installed apps that follow the built-in actions in the custom action list,
 * and tells the list with message 101.
 */
public class ExtraActionLoadThread extends Thread {
    final CustomActionActivity activity;

    public ExtraActionLoadThread(CustomActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PackageManager manager = activity.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = manager.queryIntentActivities(launcher, 0);
        ArrayList<AppItem> extraItems = new ArrayList<AppItem>();
        ArrayList<String> seen = new ArrayList<String>();
        for (ResolveInfo info : apps) {
            String packageName = info.activityInfo.packageName;
            // A package with several launcher activities yields one item, taken from its first
            // match. For example, two entries for one package give one AppItem.
            if (seen.contains(packageName)) {
                continue;
            }
            seen.add(packageName);
            extraItems.add(new AppItem(packageName, info.loadLabel(manager).toString(),
                    info.loadIcon(manager), CustomActionActivity.getIconSize(activity)));
        }
        CustomActionActivity.setExtraItems(activity, extraItems);
        // The list is stored before message 101 is sent, so the handler finds the new items when
        // it runs.
        CustomActionActivity.getHandler(activity).sendEmptyMessage(101);
    }
}
