/*
 * Saves a number picker's current value as a string under key on every change. If a
 * DatePickerGroup was given, it then re-fits that group's day range, so changing the month or year
 * narrows or widens the days.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.settings.NumberPicker;
import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;

/**
 * Value change listener for NumberPickers.
 *
 */
public class NumberPickerChangeListener implements ValueChangeListener {

    private String key;
    private NumberPicker picker;
    private DatePickerGroup dateGroup;
    private int defaultValue;
    final SettingThemeActivity activity;

    public NumberPickerChangeListener(SettingThemeActivity activity, String key, NumberPicker picker, DatePickerGroup dateGroup, int defaultValue) {
        this.activity = activity;
        this.key = key;
        this.picker = picker;
        this.dateGroup = dateGroup;
        this.defaultValue = defaultValue;
    }

    @Override
    public void onValueChanged(NumberPicker numberPicker,
            int oldVal, int newVal) {
        // The value is read from the picker this listener was built with, not from the event's
        // newVal.
        int value = picker.getCurrent();
        ParameterStore.saveParameterSafely(key, String.valueOf(value));
        if (dateGroup != null) {
            dateGroup.updateDayRange();
        }
    }

}
