/*
 * Captures the current date and time once, at construction, from a Calendar in the default zone,
 * and the fields never change afterwards. Create a new instance to read the time again.
 */
package unnamed;

import java.util.Calendar;

public class TimeSnapshot {
    private int hour;
    private int minute;
    private int weekday;
    private int day;
    private int month;
    private int year;

    private int second;

    private int ampm;

    public TimeSnapshot() {
        Calendar calendar = Calendar.getInstance();
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekday is 0 for Sunday through
        // 6 for Saturday.
        this.weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, so January becomes 1.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.year = calendar.get(Calendar.YEAR);
        this.second = calendar.get(Calendar.SECOND);
        // 0 for AM and 1 for PM; hour already runs 0 to 23 regardless.
        this.ampm = calendar.get(Calendar.AM_PM);
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public int getWeekday() {
        return weekday;
    }

    public int getSecond() {
        return second;
    }

    public int getAmPm() {
        return ampm;
    }
}
