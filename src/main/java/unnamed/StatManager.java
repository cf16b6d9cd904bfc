/*
 * Wraps a static StatAgent client for usage statistics; init must run first, because while the
 * client is null every method returns false or does nothing. Counter reports go out only while
 * statEnabled is set. The start event is sent at most once per calendar day, tracked by an
 * in-memory map backed by a stored timestamp. Crash reports send a trimmed stack trace plus
 * environment details.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatManager {

	private static StatAgent	client		= null;

	/**
	 * Last successful send time in milliseconds per event name, caching the preference stored
	 * under STAT_START_PREFIX_ plus the event.
	 */
	private static Map startTimes = new HashMap();
	private static boolean statEnabled = false;

	public static void init(Context ctx) {
		client = StatAgent.getInstance(ctx);
		client.setReportPolicy(4);
		client.setStorageLocation(0);
		client.setRootDirectory("http://statistics.vendor.example/api");
		client.setAppKey("http://s.vendor.example/box/c.html?para=");

		// Stats stay off unless the flag was stored as true; the report methods read this
		// in-memory copy, not the preference.
		statEnabled = ScreenLockHelper.getBoolean2(ctx, "KEY_STAT_ENABLED",
				false);
	}

	@SuppressWarnings("unchecked")
	public static boolean sendStartOnce(Context ctx) {
		boolean rc = false;
		if (client != null) {
			if (!wasSentToday(ctx, "start")) {
				rc = client.recordEvent("start", 0, "");
				Log.d("Launcher.StatManager", "Sent today: " + rc);
				if (rc) {
					long time = System.currentTimeMillis();
					startTimes.put("start", time);
					ScreenLockHelper.putLong(ctx, "STAT_START_PREFIX_" + "start",
							time);
				}
			} else {
				Log.d("Launcher.StatManager", "Already sent today, ignored.");
			}
		}
		return rc;
	}

	/**
	 * Adds 1 to the screen.unlock counter for the key; the report methods below follow the same
	 * pattern with their own counter names.
	 */
	public static boolean reportUnlock(String key) {
		boolean rc = false;
		if (client != null && statEnabled) {
			rc = client.recordNumber("screen.unlock", key, Integer.valueOf(1));
		}
		return rc;
	}

	public static boolean reportCurrentTheme(String key) {
		boolean rc = false;
		if (client != null && statEnabled) {
			rc = client.recordNumber("screen.CurrentTheme", key,
					Integer.valueOf(1));
		}
		return rc;
	}

	public static boolean reportThemeDown(String key) {
		boolean rc = false;
		if (client != null && statEnabled) {
			rc = client
					.recordNumber("screen.ThemeDown", key, Integer.valueOf(1));
		}
		return rc;
	}

	public static boolean reportThemeBrowse(String value) {
		boolean rc = false;
		if (client != null && statEnabled) {
			rc = client.recordNumber("screen.ThemeBrower", value,
					Integer.valueOf(1));
		}
		return rc;
	}

	public static boolean reportDragWidget(String value) {
		boolean rc = false;
		if (client != null && statEnabled) {
			rc = client.recordNumber("screen.dragWidget", value,
					Integer.valueOf(1));
		}
		return rc;
	}

	public static boolean reportIntent(String value) {
		boolean rc = false;
		if (client != null && statEnabled) {
			rc = client.recordNumber("screen.intent", value, Integer.valueOf(1));
		}
		return rc;
	}

	public static boolean reportMenuClick(String value) {
		boolean rc = false;
		if (client != null && statEnabled) {
			rc = client.recordNumber("screen.menuclick", value,
					Integer.valueOf(1));
		}
		return rc;
	}

	public static boolean reportShareScreenLock(String value) {
		boolean ret = false;
		if (client != null && statEnabled) {
			ret = client.recordNumber("screen.ShareScreenLock", value,
					Integer.valueOf(1));
		}
		return ret;
	}

	/**
	 * Writes the trace of t and of each cause, keeps the first 300 characters, and if those hold
	 * no frame with the first package prefix, appends the first whole line in the full trace
	 * holding that prefix, or else the fallback prefix.
	 */
	public static void reportCrash(Context context, Throwable t) {
		if (t != null && client != null) {
			try {
				JSONObject j = new JSONObject();
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				t.printStackTrace(pw);

				for (Throwable cause = t.getCause(); cause != null; cause = cause
						.getCause()) {
					cause.printStackTrace(pw);
				}
				pw.close();
				String stackTrace = sw.toString();

				Log.e("Launcher.StatManager",
						"Unexpected exception caught in handler: " + stackTrace);

				StringBuilder recordInfo = null;
				if (stackTrace.length() > 300) {
					recordInfo = new StringBuilder(stackTrace.substring(0, 300));
				} else {
					recordInfo = new StringBuilder(stackTrace);
				}
				if (recordInfo.indexOf("at com.qihoo360.launcher.screenlock") < 0) {
					String match = "at com.qihoo360.launcher.screenlock";
					int extraIdx = stackTrace.indexOf(match);
					if (extraIdx < 0) {
						match = "at net.renrira.launcher";
						extraIdx = stackTrace.indexOf(match);
					}
					// Example: a 900-character trace whose first match sits at index 450 gets the
					// line from the newline before 450 to the newline after the match appended to
					// its 300-character head.
					if (extraIdx >= 0) {
						int startIdx = stackTrace.lastIndexOf("\n", extraIdx);
						if (startIdx < 0) {
							startIdx = 0;
						}
						int endIdx = stackTrace.indexOf("\n", extraIdx
								+ match.length());
						if (endIdx < 0) {
							endIdx = stackTrace.length();
						}
						String extra = stackTrace.substring(startIdx, endIdx);
						Log.d("Launcher.StatManager",
								"Missing crash infomation, extra info is added: "
										+ extra);
						recordInfo.append("\n").append(extra);
					}
				}

				stackTrace = recordInfo.toString() + " \n " + EnvironmentInfo.describe(context);
				j.put("stackTrace", stackTrace);
				client.recordEvent("crash", 3, 2, j);
			} catch (Throwable t2) {
				Log.e("Launcher.StatManager",
						"Error while retrieving stack trace", t2);
			}
		}
	}

	/**
	 * Uses the cached time, falling back to the stored one, which is -1 when absent; fields 1, 2
	 * and 5 are Calendar YEAR, MONTH and DAY_OF_MONTH, so a send at 23:59 no longer counts at
	 * 00:01.
	 */
	private static boolean wasSentToday(Context context, String event) {
		Long time = (Long) startTimes.get(event);
		if (time == null) {
			time = Long.valueOf(ScreenLockHelper.getLong2(context, "STAT_START_PREFIX_" + event, -1L));
		}
		if (time.longValue() > 0L) {
			Calendar last = Calendar.getInstance();
			last.setTimeInMillis(time.longValue());
			Calendar today = Calendar.getInstance();
			return (today.get(1) == last.get(1)) && (today.get(2) == last.get(2)) && (today.get(5) == last.get(5));
		}
		return false;
	}

	public static boolean isStatEnabled(Context context) {
		return ScreenLockHelper.hasPref(context, "KEY_STAT_ENABLED");
	}

	/**
	 * Updates the flag the report methods check and stores it so that init restores it.
	 */
	public static void setStatEnabled(Context context, boolean enable) {
		statEnabled = enable;
		ScreenLockHelper.putBoolean(context, "KEY_STAT_ENABLED", enable);
	}

	public static String getStatId(Context context) {
		return StatIdProvider.getInstance(context).getId();
	}

}
