/*
 * Holds the date and time number pickers of a theme setting screen and keeps the day picker's
 * range in step with the selected month and year. NumberPickerChangeListener calls updateDayRange
 * after each saved change. Any picker may be null, and isEmpty reports when none is set.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.settings.NumberPicker;
import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;

/**
 * Holder for pointers to DatePicker number pickers.
 *
 */
public class DatePickerGroup {
	final SettingThemeActivity activity;

    public NumberPicker yearPicker;
    public NumberPicker monthPicker;
    public NumberPicker dayPicker;
    public NumberPicker hourPicker;
    public NumberPicker minutePicker;
    public NumberPicker secondPicker;

    private DatePickerGroup(SettingThemeActivity activity) {
		this.activity = activity;
	}

    public DatePickerGroup(SettingThemeActivity activity, SettingThemeListener listener) {
        this(activity);
    }

	public boolean isEmpty() {
        return (yearPicker == null && monthPicker == null && dayPicker == null
                && hourPicker == null && minutePicker == null && secondPicker == null);
    }

    public void updateDayRange() {
        // day range may need updating if month has changed
        if (dayPicker != null) {
            // The current day is read before the range changes and set back with
            // setCurrentPrimitive afterwards.
            int day = dayPicker.getCurrent();
            if (monthPicker != null) {
                int month = monthPicker.getCurrent();
                if (month == 2) {
                    // Without a year picker, February is allowed 29 days (year 0 counts as leap).
                    int year = yearPicker != null ? yearPicker.getCurrent() : 0;
                    // Leap rule: year 400 gives 29 days, year 100 (divisible by 100 but not by
                    // 400) gives 28, and year 104 gives 29.
                    if (year % 400 == 0 || (year % 100 != 0 && year % 4 == 0)) {
                        dayPicker.setNumberRange(1, 29);
                        dayPicker.setCurrentPrimitive(day);
                    } else {
                        dayPicker.setNumberRange(1, 28);
                        dayPicker.setCurrentPrimitive(day);
                    }
                } else {
                    // Months other than February get 31 or 30 days, depending on the activity's
                    // hasThirtyOneDays check.
                    if (SettingThemeActivity.hasThirtyOneDays(activity, month)) {
                        dayPicker.setNumberRange(1, 31);
                        dayPicker.setCurrentPrimitive(day);
                    } else {
                        dayPicker.setNumberRange(1, 30);
                        dayPicker.setCurrentPrimitive(day);
                    }
                }
            } else {
                // With no month picker, every month is treated as having 31 days.
                dayPicker.setNumberRange(1, 31);
                dayPicker.setCurrentPrimitive(day);
            }
        }
    }
}
