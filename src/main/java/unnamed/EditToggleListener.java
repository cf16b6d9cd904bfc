/*
 * Switches a text setting between display and edit modes with one button whose label holds the
 * current mode. Editing swaps the value view for a filled editor and shows the keyboard. Saving
 * stores the editor text under key and copies it back.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;

/**
 * On-click listener for the Edit/Save toggle buttons.
 *
 */
public class EditToggleListener implements View.OnClickListener {

    private String key;
    private TextView valueView;
    private Button button;
    private EditText editor;
    final SettingThemeActivity activity;

    public EditToggleListener(SettingThemeActivity activity, String key, TextView valueView, EditText editor, Button button) {
        this.activity = activity;
        this.key = key;
        this.valueView = valueView;
        this.editor = editor;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Any label other than the edit string takes the save branch, so changing either string
        // resource changes which way the toggle goes.
        if (button.getText().toString().equals(activity.getString(R.string.edit))) {
            // Copying the shown value into the editor makes editing start from the current text.
            editor.setText(valueView.getText().toString());
            valueView.setVisibility(View.GONE);
            editor.setVisibility(View.VISIBLE);
            button.setText(activity.getString(R.string.common_save));
            editor.requestFocus();
            SettingThemeActivity.showKeyboard(activity, editor);
        } else {
            // The editor text is saved and copied to the value view before the editor is hidden.
            ParameterStore.saveParameterSafely(key, editor.getText().toString());
            valueView.setText(editor.getText().toString());
            editor.setVisibility(View.GONE);
            valueView.setVisibility(View.VISIBLE);
            button.setText(activity.getString(R.string.edit));
            SettingThemeActivity.hideKeyboard(activity, editor);
        }
    }

}
