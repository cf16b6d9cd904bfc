/*
 * On click, lists every installed package in a dialog, each row showing the app's icon and label,
 * and lets the user pick one. Each row is a map with keys "iconimage" and "iconname", which the
 * adapter sends to the item's image and text views. The pick listener gets the same package list,
 * so the index of the tapped row selects the matching package.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseAppClickListener implements View.OnClickListener {

    final SettingThemeActivity activity;
    private String key;
    private TextView labelView;
    private ImageView iconView;

    public ChooseAppClickListener(final SettingThemeActivity activity, final String key,
            final TextView labelView, final ImageView iconView) {
        this.activity = activity;
        this.key = key;
        this.labelView = labelView;
        this.iconView = iconView;
    }

    @Override
    public void onClick(View v) {
        List<PackageInfo> apps;
        List<HashMap<String, Object>> appsList = new ArrayList<HashMap<String, Object>>();

        final AlertDialogBuilder adb = new AlertDialogBuilder(activity);
        adb.setTitle(R.string.choose_app);

        // Flags 0 asks for basic package data only; applicationInfo is all this code reads.
        apps = activity.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < apps.size(); i++) {
            HashMap<String, Object> appItem = new HashMap<String, Object>();
            appItem.put("iconimage", apps.get(i).applicationInfo.loadIcon(activity.getPackageManager()));
            appItem.put("iconname", apps.get(i).applicationInfo.loadLabel(activity.getPackageManager()).toString());
            appsList.add(appItem);
        }
        SimpleAdapter dialogAdapter = new SimpleAdapter(activity.getApplicationContext(), appsList,
                R.layout.setting_theme_dialogitem, new String[] {
                "iconimage", "iconname"
        }, new int[] {
                R.id.dialog_imageView, R.id.dialog_message
        });
        // SimpleAdapter cannot put a Drawable into an ImageView by itself, so the binder handles
        // the "iconimage" column.
        dialogAdapter.setViewBinder(new AppIconViewBinder(this));
        // Rows were added in the same order as apps, so row index which maps straight to
        // apps.get(which) in the pick listener.
        adb.setAdapterItems(dialogAdapter, 0,	new PackagePickListener(activity, key, labelView, iconView, apps));

        adb.create().show();
    }

}
