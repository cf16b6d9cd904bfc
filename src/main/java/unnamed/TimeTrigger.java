/*
 * Fires a named trigger at a configured clock time or after a countdown. parse reads the element's
 * attributes into a repeat rule and registers the trigger with TriggerManager, whose thread then
 * calls onTime with each TimeSnapshot. A firing pulses action and the optional listener to 1 and
 * back to 0. Countdowns run only from startCountDown until stopCountDown or their own firing.
 * Attribute values are ContentVariables, and onValueChanged re-reads every non-null one into its
 * int field.
 */
package unnamed;

import android.util.Log;

import org.w3c.dom.Element;

/**
 * 时间触发器
 */
public class TimeTrigger
        extends BaseTrigger
        implements ParameterListener {
    /**
     * TIMING unless a count_down attribute or setCountDown switches it to COUNT_DOWN; after that,
     * onTime uses only the countdown branch.
     */
    private TimeTriggerType triggerType;
    /**
     * The only variable that parse registers this trigger as a listener on, so only its changes
     * call onValueChanged from parsing.
     */
    private ContentVariable countDownTime;
    private ContentVariable hourTime;
    private ContentVariable minuteTime;

    /**
     * Stays null for countdown triggers; for timed triggers it starts at DAY, and later attributes
     * override it.
     */
    private RepeatType repeatType;

    /**
     * Optional; on each firing it receives the same 1-then-0 pulse as action.
     */
    private ParameterListener listener;
    private int hour;
    private int minute;
    /**
     * Seconds a countdown must run before firing; onTime compares it with the elapsed seconds.
     */
    private int countDownSeconds;
    /**
     * Minutes between repeated firings after hour:minute on the same day; 0 or less means only the
     * exact time matches.
     */
    private int interval;
    /**
     * Time the current countdown started, or null when no countdown is running.
     */
    private TimeSnapshot countDownStart;

    /**
     * Set on the first firing; for a one-time trigger with no positive interval, all later timed
     * matches are ignored from then on.
     */
    private boolean fired;
    /**
     * Limits timed checks to one per clock minute. It starts at -1, so the first tick is checked
     * in any minute.
     */
    private int lastMinute;
    /**
     * TriggerManager reads this when the trigger is added; a persistent trigger keeps the checking
     * thread polling.
     */
    private boolean persistent;

    public TimeTrigger() {
        hour = 0;
        minute = 0;
        interval = 0;
        countDownStart = null;
        fired = false;
        lastMinute = -1;
        persistent = false;
    }

    @Override
    public void parse(LockScreenState state, Element element)
            throws ActionException {

        super.parse(state, element);
        do {
            if (StringUtils.isEmpty(name)) {
                Log.v("time_trigger", "trigger 没有设置name");
                break;
            }
            // Timed by default; a count_down attribute below switches to a countdown and skips all
            // clock attributes.
            triggerType = TimeTriggerType.TIMING;

            String s;
            // count_down takes precedence: when it is present, hour, minute and the date
            // attributes are not read at all.
            if (StringUtils.isNotEmpty(s = element.getAttribute("count_down"))) {
                countDownTime = new ContentVariable(s, -1D);
                countDownSeconds = (int) countDownTime.getValue();
                triggerType = TimeTriggerType.COUNT_DOWN;
                countDownTime.addListener(this);
            } else {
                // hour and minute are both required. Without either, the method breaks out before
                // logConfig, so the trigger is never added to TriggerManager.
                if (StringUtils.isEmpty(s = element.getAttribute("hour"))) {
                    Log.v("time_trigger", (new StringBuilder()).append(name).append(":hour tag is null or empty!").toString());
                    break;
                }
                hourTime = new ContentVariable(s, 0D);
                hour = (int) hourTime.getValue();
                if (StringUtils.isEmpty(s = element.getAttribute("minute"))) {
                    Log.v("time_trigger", "minute tag is null or empty!");
                    break;
                }
                minuteTime = new ContentVariable(s, 1D);
                minute = (int) minuteTime.getValue();
                // Later attributes can override this, in order. day gives MONTH, a valid month
                // with day gives YEAR, year gives NONE, and week or repeat="week" gives WEEK last.
                repeatType = RepeatType.DAY;

                String repeat = element.getAttribute("repeat");
                // The empty statement after this if means a missing day leaves repeatType alone;
                // only the else branch parses it.
                if (!StringUtils.isNotEmpty(s = element.getAttribute("day")));
                else {
                    try {
                        dayTime = new ContentVariable(s, 1D);
                        day = (int) dayTime.getValue();
                        // Only days 1 to 31 select MONTH; any other value, or a parse exception,
                        // leaves the trigger unregistered.
                        if (day > 0 && day <= 31) {
                            repeatType = RepeatType.MONTH;
                        } else {
                            Log.v("time_trigger", (new StringBuilder()).append("day attribute format error： ").append(s).toString());
                            break;
                        }
                    } catch (Exception exception) {
                        Log.v("time_trigger", (new StringBuilder()).append("day attribute format error： ").append(s).toString());
                        break;
                    }
                }

                // An invalid month or month/day pair is only logged; the trigger keeps MONTH or
                // DAY and is still registered.
                if (!StringUtils.isNotEmpty(s = element.getAttribute("month")));
                else {
                    try {
                        monthTime = new ContentVariable(s, 1D);
                        month = (int) monthTime.getValue();
                        if (!isValidMonthDay()) {
                            Log.v("time_trigger", (new StringBuilder()).append("month day is not validate: ").append(s).append(", ").append(day).toString());
                        } else {
                            repeatType = RepeatType.YEAR;
                        }
                    } catch (Exception exception) {
                        Log.v("time_trigger", (new StringBuilder()).append("month attribute format error： ").append(s).toString());
                    }
                }
                // year sets NONE even when month or day is missing or invalid.
                if (StringUtils.isNotEmpty(s = element.getAttribute("year"))) {
                    try {
                        yearTime = new ContentVariable(s, 0D);
                        year = (int) yearTime.getValue();
                        repeatType = RepeatType.NONE;
                    } catch (Exception exception) {
                        Log.v("time_trigger", (new StringBuilder()).append("year attribute format error： ").append(s).toString());
                    }
                }
                // week overrides every date rule set above, so a trigger with both day and week
                // repeats weekly.
                if (StringUtils.isNotEmpty(s = element.getAttribute("week"))) {
                    repeatType = RepeatType.WEEK;
                    // Comma-separated weekday numbers: "1,3,5" gives {1, 3, 5}, and onTime
                    // compares each with TimeSnapshot.getWeekday. A part that does not parse as an
                    // integer, such as " 3" with a space, leaves the whole trigger unregistered.
                    String parts[] = s.split(",");
                    try {
                        weekDays = new int[parts.length];
                        for (int i = 0; i < parts.length; i++) {
                            weekDays[i] = Integer.valueOf(parts[i]).intValue();
                        }
                    } catch (Exception exception) {
                        Log.v("time_trigger", (new StringBuilder()).append("week attribute format error： ").append(s).toString());
                        break;
                    }
                } else if (StringUtils.isNotEmpty(repeat) && repeat.equals("week")) {
                    repeatType = RepeatType.WEEK;
                }
                // A failing interval is only logged; the trigger is still registered.
                if (StringUtils.isNotEmpty(s = element.getAttribute("interval"))) {
                    try {
                        intervalTime = new ContentVariable(s, 0D);
                        interval = (int) intervalTime.getValue();
                    } catch (Exception exception) {
                        Log.v("time_trigger", (new StringBuilder()).append("interval attribute format error： ").append(s).toString());
                    }
                }
                // Any value other than a case-insensitive "true" gives false.
                if (StringUtils.isNotEmpty(s = element.getAttribute("persistent"))) {
                    try {
                        persistent = Boolean.valueOf(s).booleanValue();
                    } catch (Exception exception) {
                    }
                }
            }
            logConfig();
            // Reached for every countdown trigger and for timed triggers that have hour and
            // minute; TriggerManager stores it by name.
            TriggerManager.getInstance().addTrigger(this);
        } while (false);
    }


    public boolean isPersistent() {
        return persistent;
    }

    /**
     * Re-reads the countdown variable when one exists, overriding a length from setCountDown, then
     * records now as the start. Calling it again restarts the countdown.
     */
    public void startCountDown() {

        Log.v("time_trigger", (new StringBuilder()).append(" count down start:").append(name).toString());
        if (countDownTime != null) {
            countDownSeconds = (int) countDownTime.getValue();
        }
        countDownStart = new TimeSnapshot();
    }

    /**
     * Cancels a running countdown; onTime ignores countdowns while countDownStart is null.
     */
    public void stopCountDown() {
        Log.v("time_trigger", (new StringBuilder()).append(" count down stop:").append(name).toString());
        countDownStart = null;
    }

    /**
     * Decides whether this tick fires. Countdowns compare elapsed seconds. Timed triggers compare
     * the clock with hour, minute and interval, then apply the date rule of repeatType.
     */
    public void onTime(TimeSnapshot timesnapshot) {
        boolean fire = false;
        int nowHour = timesnapshot.getHour();
        int nowMinute = timesnapshot.getMinute();
        int nowDay = timesnapshot.getDay();
        int nowWeekday = timesnapshot.getWeekday();
        int nowMonth = timesnapshot.getMonth();
        int nowYear = timesnapshot.getYear();
        int nowSecond = timesnapshot.getSecond();
        do {
            if (triggerType == TimeTriggerType.COUNT_DOWN) {
                // Elapsed seconds come from the clock fields only, wrapped into one day. A start
                // at 23:59:50 checked at 00:00:10 gives (10-50) + (0-59)*60 + (0-23)*3600 + 86400
                // = 20. The result stays below 86400, so a countdown of 86400 seconds or more
                // never fires.
                if (countDownStart == null || ((long) (nowSecond - countDownStart.getSecond()) + (nowMinute - countDownStart.getMinute()) * 60 + (nowHour - countDownStart.getHour()) * 3600 + 86400) % 86400 < countDownSeconds) {
                    break;
                }
                Log.v("time_trigger", (new StringBuilder()).append("Count time trigger ").append(name).append(" happend!").toString());
                // Clearing the start makes a countdown fire once; startCountDown must be called
                // again to rearm it.
                countDownStart = null;
                fire = true;
                break;
            }
            // && binds first: stop when a one-time trigger already fired without a positive
            // interval, or when this minute was already checked.
            if (fired && interval <= 0 && repeatType == RepeatType.NONE || nowMinute == lastMinute) {
                break;
            }
            // Recorded before matching, so a minute whose first tick does not match is not checked
            // again either.
            lastMinute = nowMinute;
            Log.v("time_trigger", (new StringBuilder()).append(name).append(" time trigger:").append(timesnapshot).toString());
            boolean timeMatched = false;
            // Without an interval, only hour:minute matches. With hour 8, minute 0 and interval
            // 30, 8:00 matches here, and 8:30, 9:00 and each later half hour up to 23:30 match
            // below. Times before 8:00 never match, since the count uses minutes of the day.
            if (hour == nowHour && minute == nowMinute) {
                timeMatched = true;
            } else if (interval > 0) {
                int startMinutes = hour * 60 + minute;
                int nowMinutes = nowHour * 60 + nowMinute;
                if (nowMinutes > startMinutes && (nowMinutes - startMinutes) % interval == 0) {
                    timeMatched = true;
                }
            }
            switch (repeatType) {
                case DAY:
                    if (timeMatched) {
                        Log.v("time_trigger", (new StringBuilder()).append(name).append(" DAY: happend, ").append(nowHour).append(":").append(nowMinute).toString());
                        fire = true;
                    }
                    break;

                case WEEK:
                    // A day matches when nowWeekday equals any listed number.
                    if (timeMatched && weekDays != null) {
                        boolean dayMatched = false;
                        for (int k = 0; k < weekDays.length; k++) {
                            if (nowWeekday != weekDays[k])
                                continue;
                            dayMatched = true;
                            break;
                        }

                        if (dayMatched) {
                            Log.v("time_trigger", (new StringBuilder()).append(name).append(" WEEK: happend, ").append(nowHour).append(":").append(nowMinute).append(", 星期").append(nowWeekday).toString());

                            fire = true;
                        }
                    }
                    break;

                case MONTH:
                    // MONTH compares only the day of the month, so day 31 fires only in months
                    // that have one.
                    if (timeMatched && nowDay == day) {
                        Log.v("time_trigger", (new StringBuilder()).append(name).append(" MONTH: happend, ").append(nowHour).append(":").append(nowMinute).append(", ").
                                append(nowMonth).append("月").append(nowDay).append("日").toString());

                        fire = true;
                    }
                    break;

                case YEAR:
                    // YEAR also needs the month. NONE below also needs the year, which together
                    // with the fired check above makes it one-time unless interval is positive.
                    if (timeMatched && month == nowMonth && day == nowDay) {
                        Log.v("time_trigger", (new StringBuilder()).append(name).append(" YEAR: happend, ").append(nowHour).append(":").append(nowMinute).append(", ")
                                .append(nowYear).append("年").append(nowMonth).append("月").append(nowDay).append("日").toString());
                        fire = true;
                    }
                    break;

                case NONE:
                    if (timeMatched && month == nowMonth && day == nowDay && year == nowYear) {
                        Log.v("time_trigger", (new StringBuilder()).append(name).append(" NONE: happend, ").append(nowHour).append(":").append(nowMinute).append(", ").
                                append(nowYear).append("年").append(nowMonth).append("月").append(nowDay).append("日").toString());
                        fire = true;
                    }
                    break;
            }
        } while (false);
        // Sets fired before notifying, then pulses 1 and 0 back to back, so observers see a rising
        // and a falling edge in the same call.
        if (fire) {
            fired = true;
            if (action != null) {
                action.setValueAndNotify(1);
            }
            if (listener != null) {
                listener.onValueChanged(this, 1.0D);
            }
            if (action != null) {
                action.setValueAndNotify(0);
            }
            if (listener != null) {
                listener.onValueChanged(this, 0.0D);
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String s) {
        name = s;
    }

    /**
     * Switches to a countdown with a fixed length. startCountDown still replaces the length from
     * countDownTime when that variable exists, and the countdown runs only after startCountDown.
     */
    public void setCountDown(int i) {
        countDownSeconds = i;
        triggerType = TimeTriggerType.COUNT_DOWN;
    }

    public void setListener(ParameterListener parameterlistener) {
        listener = parameterlistener;
    }

    public void setPersistent(boolean flag) {
        persistent = flag;
    }

    /**
     * Logs the parsed configuration. The week line appears only when weekDays has entries, and the
     * numbers are joined with no separator, so {1, 3} prints as "  13".
     */
    private void logConfig() {
        do {
            Log.v("time_trigger", (new StringBuilder()).append("====trigger ").append(name).append("===================").toString());
            Log.v("time_trigger", (new StringBuilder()).append("  type:").append(triggerType).toString());
            Log.v("time_trigger", (new StringBuilder()).append("  repeat type:").append(repeatType).toString());
            Log.v("time_trigger", (new StringBuilder()).append("  ").append(hour).append(":").append(minute).toString());
            Log.v("time_trigger", (new StringBuilder()).append("  day=").append(day).toString());
            Log.v("time_trigger", (new StringBuilder()).append("  month=").append(month).toString());
            Log.v("time_trigger", (new StringBuilder()).append("  year=").append(year).toString());
            Log.v("time_trigger", (new StringBuilder()).append("  internal=").append(interval).toString());
            Log.v("time_trigger", (new StringBuilder()).append("  count down time=").append(countDownSeconds).toString());
            String s = "  ";
            if (weekDays == null || weekDays.length <= 0) {
                break;
            }
            for (int i = 0; i < weekDays.length; i++) {
                s = (new StringBuilder()).append(s).append(weekDays[i]).toString();
            }

            Log.v("time_trigger", (new StringBuilder()).append("  repeat week=").append(s).toString());
        } while (false);
    }

    /**
     * Returns true only for a month from 1 to 12 and a day from 1 to that month's length, with
     * February allowing 29. For example, month 4 with day 31 is false, and month 2 with day 29 and
     * year 0 is true. February is rejected whenever year is positive; in parse, year is read only
     * after this check.
     */
    private boolean isValidMonthDay() {
        boolean result = false;
        boolean inRange = false;
        do {
            if (month <= 0 || month > 12) {
                break;
            }
            // known stays 0 when the month/day combination is rejected outright
            int known = 0;
            byte maxDay = 0;
            switch (month) {
                case 1:
                    known = 1;
                    maxDay = 31;
                    break;

                case 2:
                    if (year > 0) {
                        break;
                    }
                    known = 1;
                    maxDay = 29;
                    break;

                case 3:
                    maxDay = 31;
                    known = 1;
                    break;

                case 4:
                    maxDay = 30;
                    known = 1;
                    break;

                case 5:
                    maxDay = 31;
                    known = 1;
                    break;

                case 6:
                    maxDay = 30;
                    known = 1;
                    break;

                case 7:
                    maxDay = 31;
                    known = 1;
                    break;

                case 8:
                    maxDay = 31;
                    known = 1;
                    break;

                case 9:
                    maxDay = 30;
                    known = 1;
                    break;

                case 10:
                    maxDay = 31;
                    known = 1;
                    break;

                case 11:
                    maxDay = 30;
                    known = 1;
                    break;

                case 12:
                    maxDay = 31;
                    known = 1;
                    break;

                default:
                    known = 0;
                    maxDay = 0;
                    break;
            }
            if (known != 0) {
                if (day > 0 && day <= maxDay) {
                    inRange = true;
                }
                result = inRange;
            }
        } while (false);
        return result;
    }

    /**
     * Re-reads every variable that was created, whatever obj and d are. A new countdown length
     * applies on the next onTime, but a running countdown keeps its start.
     */
    @Override
    public void onValueChanged(Object obj, double d) {
        if (countDownTime != null) {
            countDownSeconds = (int) countDownTime.getValue();
        }
        if (hourTime != null) {
            hour = (int) hourTime.getValue();
        }
        if (minuteTime != null) {
            minute = (int) minuteTime.getValue();
        }
        if (dayTime != null) {
            day = (int) dayTime.getValue();
        }
        if (monthTime != null) {
            month = (int) monthTime.getValue();
        }
        if (yearTime != null) {
            year = (int) yearTime.getValue();
        }
        if (intervalTime != null) {
            interval = (int) intervalTime.getValue();
        }
    }

    /**
     * Each ContentVariable below backs the int beside it. Each stays null when its attribute is
     * absent, and onValueChanged skips the null ones.
     */
    private ContentVariable monthTime;
    private int month;
    private ContentVariable yearTime;
    private int year;
    private ContentVariable dayTime;
    private int day;
    private ContentVariable intervalTime;
    /**
     * Weekday numbers from the week attribute; null when no week attribute was given.
     */
    private int weekDays[];
}
