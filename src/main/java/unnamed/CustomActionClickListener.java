/*
 * Opens the custom action screen for one setting key, passing the key and a starting value, and
 * waits for a result under request code 309.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.CustomActionActivity;
import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;

public class CustomActionClickListener implements View.OnClickListener {

    final SettingThemeActivity activity;
    private String key;
    private String defaultValue;

    public CustomActionClickListener(final SettingThemeActivity activity, final String key, final String defaultValue) {
        this.activity = activity;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent();
        intent.putExtra("custom_action_parameter", key);
        // A cached value wins over the constructor's default; if both are null, the value extra is
        // left out entirely.
        String cache = ParameterStore.getCached(key);
        if (cache != null) {
            intent.putExtra("custom_action_value", cache);
        } else if (defaultValue != null) {
            intent.putExtra("custom_action_value", defaultValue);
        }
        intent.setClass(activity, CustomActionActivity.class);
        // The result returns to the theme activity's onActivityResult with request code 309.
        activity.startActivityForResult(intent, 309);
    }

}
