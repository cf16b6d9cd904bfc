/*
 * Opens a color picker for the text color, starting from the stored color. It passes a
 * ColorSelectedCallback that writes the chosen color back.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.qihoo360.launcher.screenlock.center.settings.TextStyleSettingActivity;

/**
 * On-click listener that opens the color picker for the text color.
 *
 */
public class ColorPickerClickListener implements View.OnClickListener {

    final TextStyleSettingActivity activity;

    public ColorPickerClickListener(TextStyleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WindowManager windowManager = activity.getWindow().getWindowManager();
        // The display's full height and width are passed as the picker's menu size.
        int menuHeight = windowManager.getDefaultDisplay().getHeight();
        int menuWidth = windowManager.getDefaultDisplay().getWidth();
        // The stored color is read under the key from getTextColorValue and falls back to white
        // when nothing is saved.
        new ColorPickerDialog(activity,
                FloatViewSettings.getIntValue(activity.getApplicationContext(), TextStyleSettingActivity.getTextColorValue(activity), Color.WHITE),
                "ColorPicker",
                new ColorSelectedCallback(this),
                menuHeight, menuWidth).showPicker();
    }

}
