/*
 * Applies the app the user tapped in the app chooser. It shows the app's label and icon in the
 * row's views and saves its package name under the setting key.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;

import java.util.List;

public class PackagePickListener implements DialogInterface.OnClickListener {

    final SettingThemeActivity activity;
    private String key;
    private TextView labelView;
    private ImageView iconView;
    /**
     * This must be the same list, in the same order, as the dialog's rows.
     */
    private List packages;

    public PackagePickListener(final SettingThemeActivity activity, final String key,
            final TextView labelView, final ImageView iconView, final List packages) {
        this.activity = activity;
        this.key = key;
        this.labelView = labelView;
        this.iconView = iconView;
        this.packages = packages;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the tapped row; it indexes packages directly, so an index past the
        // list's end would throw.
        labelView.setText(((PackageInfo)packages.get(which)).applicationInfo.loadLabel(
                activity.getPackageManager()).toString());
        iconView.setImageDrawable(((PackageInfo)packages.get(which)).applicationInfo.loadIcon(activity.getPackageManager()));
        // The package name is saved, the same form that the restore code later passes to
        // getPackageInfo.
        ParameterStore.saveParameterSafely(key, ((PackageInfo)packages.get(which)).packageName);
        dialog.dismiss();
    }

}
