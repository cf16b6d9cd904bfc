/*
 * Runs when the user confirms a restore of the theme defaults. It deletes the custom images and
 * the lockscreen wallpaper file and drops the stored values of the current theme. It then walks
 * each kind of setting control on the theme screen, keyed by parameter name through the activity's
 * static accessors, and puts each back to its default. Seek bar, check box, percentage and edit
 * text rows also write their default back through ParameterStore; the other kinds are only reset
 * on screen by this method, and custom actions have their cached value cleared. It ends by
 * clearing the image manager's slot and showing a success toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.NumberPicker;
import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;

import java.io.File;
import java.util.ArrayList;

class ConfirmRestoreListener implements DialogInterface.OnClickListener {

    final RestoreDefaultsClickListener owner;

    ConfirmRestoreListener(final RestoreDefaultsClickListener owner) {
        this.owner = owner;
    }

    /**
     * The suppression covers setBackgroundDrawable, the deprecated View call used when a custom
     * action has no default.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        //Delete all custom image files
        ArrayList imageList = SettingThemeActivity.listImageFiles(owner.activity,
                "/data/data/com.qihoo360.launcher.screenlock/custom_image/");

        // Each list entry is cast to a String path. A failed delete only returns false, which is
        // ignored, so a missing file does not stop the reset.
        for (int i = 0; i < imageList.size(); i++) {
            File file = new File((String)imageList.get(i));
            file.delete();
        }
        //delete the lockscreen wallpaper image file
        try {
            // Any exception while building this path or deleting the file is swallowed, so the
            // remaining reset steps still run.
            File wallpaper = new File(LockerFiles.getFilesDir2() + "/custom_screenlock_wallpaper.jpeg");
            wallpaper.delete();
        } catch (Exception e) {
        }
        //delete the theme values
        ParameterStore.deleteTheme(ContentCacheHelper.getCurrentThemeId());
        // Reset seek bars
        for (int i = 0; i < SettingThemeActivity.getSeekBarParameters(owner.activity).size(); i++) {
            ((SeekBar)((RelativeLayout)SettingThemeActivity.getSeekBarLayouts(owner.activity)
                    .get(SettingThemeActivity.getSeekBarParameters(owner.activity).get(i))).findViewById(R.id.seekbar_content))
            .setProgress(((Integer)SettingThemeActivity.getSeekBarProgress(owner.activity).get(SettingThemeActivity.getSeekBarParameters(owner.activity).get(i))).intValue());
            // The slider position comes from the progress map, but the value saved here comes from
            // the separate values map, and the label text from a third, contents map; all three
            // are keyed by the same parameter name.
            ParameterStore.saveParameterSafely((String)SettingThemeActivity.getSeekBarParameters(owner.activity).get(i), String.valueOf(SettingThemeActivity.getSeekBarValues(owner.activity).get(SettingThemeActivity.getSeekBarParameters(owner.activity).get(i))));
            ((TextView)((RelativeLayout)SettingThemeActivity.getSeekBarLayouts(owner.activity)
                    .get(SettingThemeActivity.getSeekBarParameters(owner.activity).get(i))).findViewById(R.id.seekbar_value))
            .setText((CharSequence)SettingThemeActivity.getSeekBarContents(owner.activity).get(SettingThemeActivity.getSeekBarParameters(owner.activity).get(i)));
        }
        // Reset check boxes
        for (int i = 0; i < SettingThemeActivity.getCheckBoxParameters(owner.activity).size(); i++) {
            // A box is checked unless its default string is exactly "0"; a missing (null) default
            // also counts as checked. The default string is then saved unchanged.
            boolean checked = !"0".equals(SettingThemeActivity.getCheckBoxValues(owner.activity).get(
                    SettingThemeActivity.getCheckBoxParameters(owner.activity).get(i)));
            ((CheckBox)((RelativeLayout)SettingThemeActivity.getCheckBoxLayouts(owner.activity)
                    .get(SettingThemeActivity.getCheckBoxParameters(owner.activity).get(i))).findViewById(R.id.checkbox_content))
            .setChecked(checked);
            ParameterStore.saveParameterSafely((String)SettingThemeActivity.getCheckBoxParameters(owner.activity).get(i), (String)SettingThemeActivity.getCheckBoxValues(owner.activity).get(SettingThemeActivity.getCheckBoxParameters(owner.activity).get(i)));
        }
        // Reset percentages
        for (int i = 0; i < SettingThemeActivity.getPercentageParameters(owner.activity).size(); i++) {
            ((SeekBar)((RelativeLayout)SettingThemeActivity.getPercentageLayouts(owner.activity)
                    .get(SettingThemeActivity.getPercentageParameters(owner.activity).get(i))).findViewById(R.id.seekbar_content))
            .setProgress((int)(((Float)SettingThemeActivity.getPercentageValues(owner.activity).get(
                    SettingThemeActivity.getPercentageParameters(owner.activity).get(i))).floatValue() * 100.0F));
            // Percentage defaults are Float fractions shown as whole percents: 0.75F sets progress
            // 75 and label "75%", while the saved string is the Float's own form, "0.75". The int
            // cast truncates, so 0.333F shows 33.
            ParameterStore.saveParameterSafely((String)SettingThemeActivity.getPercentageParameters(owner.activity).get(i), String.valueOf(SettingThemeActivity.getPercentageValues(owner.activity).get(SettingThemeActivity.getPercentageParameters(owner.activity).get(i))));
            ((TextView)((RelativeLayout)SettingThemeActivity.getPercentageLayouts(owner.activity)
                    .get(SettingThemeActivity.getPercentageParameters(owner.activity).get(i))).findViewById(R.id.seekbar_value))
            .setText((int)(((Float)SettingThemeActivity.getPercentageValues(owner.activity).get(
                    SettingThemeActivity.getPercentageParameters(owner.activity).get(i))).floatValue() * 100.0F) + "%");
        }
        // Reset edit texts ( convert to non-edit mode )
        for (int i = 0; i < SettingThemeActivity.getEditTextParameters(owner.activity).size(); i++) {
            // Edit text rows go back to display mode: the TextView shows the default, the EditText
            // is hidden and the button label returns to the edit string.
            RelativeLayout entry = (RelativeLayout)SettingThemeActivity.getEditTextLayouts(owner.activity)
                    .get(SettingThemeActivity.getEditTextParameters(owner.activity).get(i));
            TextView contentText = (TextView)entry.findViewById(R.id.textview_content);
            EditText contentEdit = (EditText)entry.findViewById(R.id.edittext_content);
            Button editButton = (Button)entry.findViewById(R.id.edittext_button);
            contentText.setText((CharSequence)SettingThemeActivity.getEditTextValues(owner.activity).get(
                    SettingThemeActivity.getEditTextParameters(owner.activity).get(i)));
            contentEdit.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
            editButton.setText(owner.activity.getString(R.string.edit));
            // The saved value is read back from the TextView after setText, so a null default is
            // shown as empty and saved as an empty string.
            ParameterStore.saveParameterSafely((String)SettingThemeActivity.getEditTextParameters(owner.activity)
                    .get(i), contentText.getText()
                    .toString());
        }
        // Reset time pickers
        for (int i = 0; i < SettingThemeActivity.getTimePickerParameters(owner.activity).size(); i++) {
            // Time picker defaults are strings parsed to int; a null or non-numeric default throws
            // NumberFormatException, which is logged, and that picker keeps its current value.
            NumberPicker np = (NumberPicker)SettingThemeActivity.getTimePickers(owner.activity)
                    .get(SettingThemeActivity.getTimePickerParameters(owner.activity).get(i));
            try {
                np.setCurrentPrimitive(Integer.parseInt(
                        (String)SettingThemeActivity.getTimePickerValues(owner.activity).get(
                                SettingThemeActivity.getTimePickerParameters(owner.activity).get(i))));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Reset custom app list
        for (int i = 0; i < SettingThemeActivity.getCustomAppParameters(owner.activity).size(); i++) {
            // The default for a custom app row is a package name, looked up to show its icon and
            // label. If that package is not installed, the row's icon and text are cleared
            // instead.
            RelativeLayout entry = (RelativeLayout)SettingThemeActivity.getCustomAppLayouts(owner.activity)
                    .get(SettingThemeActivity.getCustomAppParameters(owner.activity).get(i));
            ImageView appIcon = (ImageView)entry.findViewById(R.id.customapp_image);
            TextView appName = (TextView)entry.findViewById(R.id.customapp_content);
            try {
                PackageInfo info =
                    owner.activity.getPackageManager().getPackageInfo((String)SettingThemeActivity.getCustomAppValues(owner.activity).get(
                            SettingThemeActivity.getCustomAppParameters(owner.activity).get(i)), 0);
                appIcon.setImageDrawable(info.applicationInfo.loadIcon(owner.activity.getPackageManager()));
                appName.setText(info.applicationInfo.loadLabel(owner.activity.getPackageManager())
                        .toString());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                appIcon.setImageDrawable(null);
                appName.setText("");
            }
        }
        // Reset spinners
        for (int i = 0; i < SettingThemeActivity.getSpinnerParameters(owner.activity).size(); i++) {
            ((Spinner)SettingThemeActivity.getSpinners(owner.activity)
                    .get(SettingThemeActivity.getSpinnerParameters(owner.activity).get(i))).setSelection(
                            ((Integer)SettingThemeActivity.getSpinnerIndexes(owner.activity).get(
                                    SettingThemeActivity.getSpinnerParameters(owner.activity).get(i))).intValue());
        }
        //Reset image views
        for (int i = 0; i < SettingThemeActivity.getImageViews(owner.activity).size(); i++) {
            // Image view i is matched to the path stored under key i + 1, so the first view uses
            // "1". The image is shown only when that path is non-empty and the file exists.
            boolean imageShown = false;
            if (CustomImageConfig.imagePaths != null) {
                String pathSeg = (String)CustomImageConfig.imagePaths.get(String.valueOf(i + 1));
                if (pathSeg != null && !pathSeg.equals("")) {
                    File f = new File(pathSeg);
                    // The drawable is cleared before setImageURI so the view reloads even when it
                    // already shows this same URI, which ImageView would otherwise skip.
                    if (f != null && f.exists()) {
                        ((ImageView)SettingThemeActivity.getImageViews(owner.activity).get(i)).setImageDrawable(null);
                        ((ImageView)SettingThemeActivity.getImageViews(owner.activity).get(i))
                        .setImageURI(Uri.fromFile(f));
                        imageShown = true;
                    }
                }
            }
            // With no path map, an empty path or a missing file, the view falls back to the
            // default picture resource.
            if (!imageShown) {
                ((ImageView)SettingThemeActivity.getImageViews(owner.activity).get(i)).setImageDrawable(null);
                ((ImageView)SettingThemeActivity.getImageViews(owner.activity).get(i))
                .setImageResource(R.drawable.setup_custom_pic_bg);
            }
        }
        //Reset custom actions
        String[] actions = owner.activity.getResources().getStringArray(R.array.custon_action_array);
        // Custom actions are reset per parameter from the default values map; the default may be
        // null.
        for (int i = 0; i < SettingThemeActivity.getCustomActionParameters(owner.activity).size(); i++) {
            String parameter = (String)SettingThemeActivity.getCustomActionParameters(owner.activity).get(i);
            String defaultValue = (String)SettingThemeActivity.getCustomActionValues(owner.activity).get(parameter);
            // Clearing the cache matters because CustomActionClickListener prefers a cached value
            // over its default when it builds the intent.
            ParameterStore.putCached(parameter, null);
            RelativeLayout entry = (RelativeLayout)SettingThemeActivity.getCustomActionLayouts(owner.activity).get(parameter);
            ImageView appIcon = (ImageView)entry.findViewById(R.id.ca_image);
            TextView appName = (TextView)entry.findViewById(R.id.ca_content);
            Button button = (Button)entry.findViewById(R.id.ca_button);
            // A fresh listener is attached so later clicks carry this row's default.
            button.setOnClickListener(new CustomActionClickListener(owner.activity, parameter, defaultValue));
            // A row that has a default is redrawn from the action names array; a row without one
            // has its icon background and text cleared.
            if (defaultValue != null) {
                SettingThemeActivity.setCustomActionView(owner.activity, actions, defaultValue, appName, appIcon, parameter, null, false);
            } else {
                appIcon.setBackgroundDrawable(null);
                appName.setText("");
            }
        }
        // The image manager forgets the image slot that was being replaced.
        SettingThemeActivity.getImageManager(owner.activity).setCustomImagePos(0);
        // The toast shows only after all the resets above have run.
        Toast.makeText(owner.activity, owner.activity.getString(R.string.back_success), Toast.LENGTH_SHORT).show();
    }
}
