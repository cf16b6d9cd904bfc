/*
 * Static helpers for a lock-screen app, built around one world-readable SharedPreferences file
 * named by PREFS_NAME. Typed getters and setters read and commit to that file, and higher-level
 * flags such as pattern visibility, weather, delay lock, random switch mode and the migration
 * marker are layered on them. Other groups handle toasts and dialogs, and map weather codes to
 * icon names through two static lookup tables. They also set up the HTTP client and request for
 * the upgrade check, decode bitmaps with low-memory options and one garbage-collect retry, and
 * probe installed packages and home-screen activities. The feed pull, app update check and random
 * theme switch alarms each use a fixed broadcast action with request code 0 and
 * FLAG_UPDATE_CURRENT, and the matching cancel method rebuilds that same PendingIntent to stop it;
 * isFastTestMode shortens their intervals.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;
import com.qihoo360.launcher.screenlock.center.notification.NotificationCenter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Holds only static members, so the current toast and the two weather tables are shared
 * process-wide by every caller.
 */
public class ScreenLockHelper {
	public static boolean isTestMode = false;

	/**
	 *  fast 模式，缩短拉取feeds和检查更新的间隔
	 */
	public static boolean isFastTestMode = false;

	/**
	 * Every preference accessor in this class opens this file with MODE_WORLD_READABLE, and
	 * migrateLauncherSettings copies values into it; changing the name leaves previously stored
	 * settings unread.
	 */
	public static String PREFS_NAME = "screenlock_main_preferences";

	public static final int intervalOptions[] = {2, 1, 3, 5, 10};

	/**
	 * Keeps one integer digit and at most one decimal, so 1.5 prints as 1.5, 2.0 as 2 and 0.04 as
	 * 0.
	 */
	private static final DecimalFormat sizeFormat = new DecimalFormat("#0.#");

	/**
	 * The last toast shown by showToastWithDuration, kept so the next call can cancel it; at most
	 * one toast from these helpers is on screen.
	 */
	private static Toast toast;

	private static boolean initialized = false;

	/**
	 * Night lookup from weather code to icon group number; it and the day table below are filled
	 * once by the static block and read only through lookupWeatherCode.
	 */
	static Map weatherGroupsNight = new HashMap();

	/**
	 * Day table: folds the same codes into fewer groups than the night table, e.g. codes 3, 4 and
	 * 7 all become group 5 here, while at night 3 gives 8, 4 gives 9 and 7 gives 4.
	 */
	static Map weatherGroupsDay = new HashMap();

	static {

		// Between them these calls put every code from 0 to 43 into each table exactly once, so no
		// later call overwrites an earlier one; codes outside 0..43 fall through to
		// lookupWeatherCode's defaults.
		mapEntries(weatherGroupsNight, Integer.valueOf(1), new Integer[]{Integer.valueOf(0)});

		mapEntries(weatherGroupsNight, Integer.valueOf(2), new Integer[]{Integer.valueOf(1)});

		mapEntries(weatherGroupsNight, Integer.valueOf(3), new Integer[]{Integer.valueOf(2)});

		mapEntries(weatherGroupsNight, Integer.valueOf(4), new Integer[]{Integer.valueOf(7), Integer.valueOf(21), Integer.valueOf(19)});

		mapEntries(weatherGroupsNight, Integer.valueOf(5), new Integer[]{Integer.valueOf(8), Integer.valueOf(22)});

		mapEntries(weatherGroupsNight, Integer.valueOf(6), new Integer[]{Integer.valueOf(9), Integer.valueOf(23)});

		mapEntries(weatherGroupsNight, Integer.valueOf(7), new Integer[]{Integer.valueOf(10), Integer.valueOf(11), Integer.valueOf(12), Integer.valueOf(24), Integer.valueOf(25)});

		mapEntries(weatherGroupsNight, Integer.valueOf(8), new Integer[]{Integer.valueOf(3), Integer.valueOf(36)});

		mapEntries(weatherGroupsNight, Integer.valueOf(9), new Integer[]{Integer.valueOf(4), Integer.valueOf(35), Integer.valueOf(37), Integer.valueOf(38)});

		mapEntries(weatherGroupsNight, Integer.valueOf(10), new Integer[]{Integer.valueOf(6), Integer.valueOf(40), Integer.valueOf(41), Integer.valueOf(42), Integer.valueOf(43)});

		mapEntries(weatherGroupsNight, Integer.valueOf(11), new Integer[]{Integer.valueOf(14), Integer.valueOf(26)});

		mapEntries(weatherGroupsNight, Integer.valueOf(12), new Integer[]{Integer.valueOf(15), Integer.valueOf(27)});

		mapEntries(weatherGroupsNight, Integer.valueOf(13), new Integer[]{Integer.valueOf(16), Integer.valueOf(28)});

		mapEntries(weatherGroupsNight, Integer.valueOf(14), new Integer[]{Integer.valueOf(17)});

		mapEntries(weatherGroupsNight, Integer.valueOf(15), new Integer[]{Integer.valueOf(13)});

		mapEntries(weatherGroupsNight, Integer.valueOf(16), new Integer[]{Integer.valueOf(18)});

		mapEntries(weatherGroupsNight, Integer.valueOf(17), new Integer[]{Integer.valueOf(20), Integer.valueOf(29), Integer.valueOf(30), Integer.valueOf(31), Integer.valueOf(32), Integer.valueOf(33), Integer.valueOf(34), Integer.valueOf(39)});

		mapEntries(weatherGroupsNight, Integer.valueOf(18), new Integer[]{Integer.valueOf(5)});

		mapEntries(weatherGroupsDay, Integer.valueOf(1), new Integer[]{Integer.valueOf(0)});

		mapEntries(weatherGroupsDay, Integer.valueOf(2), new Integer[]{Integer.valueOf(1)});

		mapEntries(weatherGroupsDay, Integer.valueOf(3), new Integer[]{Integer.valueOf(2)});

		mapEntries(weatherGroupsDay, Integer.valueOf(5), new Integer[]{Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10), Integer.valueOf(11), Integer.valueOf(12), Integer.valueOf(19), Integer.valueOf(21), Integer.valueOf(22), Integer.valueOf(23), Integer.valueOf(24), Integer.valueOf(25), Integer.valueOf(35), Integer.valueOf(36), Integer.valueOf(37), Integer.valueOf(38)});

		mapEntries(weatherGroupsDay, Integer.valueOf(12), new Integer[]{Integer.valueOf(6), Integer.valueOf(13), Integer.valueOf(14), Integer.valueOf(15), Integer.valueOf(16), Integer.valueOf(17), Integer.valueOf(26), Integer.valueOf(27), Integer.valueOf(28), Integer.valueOf(40), Integer.valueOf(41), Integer.valueOf(42), Integer.valueOf(43)});

		mapEntries(weatherGroupsDay, Integer.valueOf(16), new Integer[]{Integer.valueOf(18)});

		mapEntries(weatherGroupsDay, Integer.valueOf(17), new Integer[]{Integer.valueOf(20), Integer.valueOf(29), Integer.valueOf(30), Integer.valueOf(31), Integer.valueOf(32), Integer.valueOf(33), Integer.valueOf(34), Integer.valueOf(39)});

	}

	// maps every weather code in values to the group key
	private static void mapEntries(Map map, Integer key, Integer values[]) {

		// Null or empty arrays add nothing; a code already present would be remapped to the newer
		// key, because HashMap.put replaces the old value.
		if (values != null && values.length > 0)
			for (Integer value : values)
				map.put(value, key);

	}

	/**
	 * putString and saveString are identical wrappers over commitString, and getString2 and
	 * loadString are identical wrappers over getStringOrDefault with a null default.
	 */
	public static void putString(Context context, String key, String value) {

		commitString(context, key, value);

	}

	public static String getString2(Context context, String key) {

		return getStringOrDefault(context, key, null);

	}

	public static void saveString(Context context, String key, String value) {

		commitString(context, key, value);

	}

	public static String loadString(Context context, String key) {

		return getStringOrDefault(context, key, null);

	}

	/**
	 * Returns defValue only when the key is absent; a key stored under another type makes
	 * SharedPreferences.getString throw ClassCastException.
	 */
	public static String getStringOrDefault(Context context, String key, String defValue) {

		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);

		return pref.getString(key, defValue);

	}

	/**
	 * commit() writes to disk synchronously on the calling thread before returning, so the value
	 * is persisted once this method ends.
	 */
	public static void commitString(Context context, String key, String value) {

		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);

		android.content.SharedPreferences.Editor editor = pref.edit();

		editor.putString(key, value);

		editor.commit();

	}

	/**
	 * This getter and the getters below return defValue only for a missing key, while putInt,
	 * putBoolean and putLong commit immediately, as commitString does.
	 */
	public static int getInt2(Context context, String key, int defValue) {

		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);

		return pref.getInt(key, defValue);

	}

	public static void putInt(Context context, String key, int value) {

		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);

		android.content.SharedPreferences.Editor editor = pref.edit();

		editor.putInt(key, value);

		editor.commit();

	}

	public static boolean getBoolean2(Context context, String key, boolean defValue) {

		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);

		return pref.getBoolean(key, defValue);

	}

	public static void putBoolean(Context context, String key, boolean value) {

		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);

		android.content.SharedPreferences.Editor editor = pref.edit();

		editor.putBoolean(key, value);

		editor.commit();

	}

	public static long getLong2(Context context, String key, long defValue) {

		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);

		return pref.getLong(key, defValue);

	}

	public static void putLong(Context context, String key, long value) {

		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);

		android.content.SharedPreferences.Editor editor = pref.edit();

		editor.putLong(key, value);

		editor.commit();

	}

	/**
	 * Duration 0 selects Toast.LENGTH_SHORT.
	 */
	public static void showToast(Context context, int resId) {

		showToastWithDuration(context, resId, 0);

	}

	/**
	 * Any duration other than 1 becomes 0, so only 1 (LENGTH_LONG) gives a long toast. The
	 * application context keeps the toast from holding on to an activity.
	 */
	public static void showToastWithDuration(Context context, int resId, int duration) {

		// Cancelling the previous toast first means a rapid series of calls shows only the latest
		// message instead of queuing them all.
		if (toast != null)
			toast.cancel();

		toast = Toast.makeText(context.getApplicationContext(), resId, duration != 1 ? 0 : 1);

		toast.show();

	}

	/**
	 * Non-activity contexts such as a service or the application count as never finishing, so
	 * buildDialog still tries to show a dialog with them.
	 */
	public static boolean isActivityFinishing(Context context) {

		if (context instanceof Activity) {

			Activity activity = (Activity) context;

			return activity.isFinishing();

		} else {

			return false;

		}
	}

	/**
	 * One positive button; buttonText fills buildDialog's first slot and every other slot stays
	 * empty.
	 */
	public static AlertDialog createDialog(Context context, CharSequence title, CharSequence message, CharSequence buttonText, android.content.DialogInterface.OnClickListener listener) {

		return buildDialog(context, title, message, buttonText, listener, null, null, null, null, null);

	}


	/**
	 * Same as createDialog, but the caller's cancel listener replaces the default
	 * DialogCancelListener.
	 */
	public static AlertDialog createDialogWithCancel(Context context, CharSequence title, CharSequence message, CharSequence buttonText, android.content.DialogInterface.OnClickListener listener, android.content.DialogInterface.OnCancelListener cancelListener) {

		return buildDialog(context, title, message, buttonText, listener, null, null, null, null, cancelListener);

	}

	/**
	 * buttonText2 goes into buildDialog's second slot, so it appears as the negative button, and
	 * the neutral slot stays empty.
	 */
	public static AlertDialog createDialogWithNeutral(Context context, CharSequence title, CharSequence message, CharSequence buttonText1, android.content.DialogInterface.OnClickListener listener1, CharSequence buttonText2, android.content.DialogInterface.OnClickListener listener2) {

		return buildDialog(context, title, message, buttonText1, listener1, buttonText2, listener2, null, null, null);

	}

	/**
	 * Text 1 becomes the positive button, text 2 the negative and text 3 the neutral, each only
	 * when its text is non-null. Returns null without showing anything when the context is a
	 * finishing activity or when show() throws, so callers must handle null.
	 */
	public static AlertDialog buildDialog(Context context, CharSequence title, CharSequence message, CharSequence buttonText1, android.content.DialogInterface.OnClickListener listener1, CharSequence buttonText2, android.content.DialogInterface.OnClickListener listener2, CharSequence buttonText3, android.content.DialogInterface.OnClickListener listener3, android.content.DialogInterface.OnCancelListener cancelListener) {

		if (!isActivityFinishing(context)) {

			AlertDialogBuilder dialog = new AlertDialogBuilder(context);

			if (title != null)
				dialog.setTitle(title);

			if (message != null)
				dialog.setMessage(message);

			if (buttonText1 != null)
				dialog.setPositiveButton(buttonText1, listener1);

			if (buttonText2 != null)
				dialog.setNegativeButton(buttonText2, listener2);

			if (buttonText3 != null)
				dialog.setNeutralButton(buttonText3, listener3);

			// With no cancel listener from the caller, a DialogCancelListener is installed, so a
			// cancelled dialog always has a handler.
			if (cancelListener != null)
				dialog.setOnCancelListener(cancelListener);
			else
				dialog.setOnCancelListener(new DialogCancelListener());

			// Catching Throwable keeps a failed show from reaching the caller; the error is only
			// logged.
			try {

				return dialog.show();

			} catch (Throwable t) {

				Log.e("Lock", "Failed to show the dialog.", t);

			}

		}

		return null;

	}

	/**
	 * Tells a stored value apart from an absent one, which the typed getters cannot do when the
	 * stored value equals their default.
	 */
	public static boolean hasPref(Context context, String key) {

		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);

		return pref.contains(key);

	}

	/**
	 * Defaults to true, so the pattern stays visible until it is explicitly turned off.
	 */
	public static boolean isPatternVisible(Context context) {

		return getBoolean2(context, "lock_pattern_visible_pattern", true);

	}

	/**
	 * The Boolean is unboxed, so passing null throws NullPointerException; the same holds for the
	 * other Boolean setters here.
	 */
	public static void setPatternVisible(Context context, Boolean value) {

		putBoolean(context, "lock_pattern_visible_pattern", value.booleanValue());

	}

	public static void setWeatherEnabled(Context context, Boolean value) {

		putBoolean(context, "weather", value.booleanValue());

	}

	/**
	 * Weather is off until enabled, whereas the hide-toast flag below defaults to true.
	 */
	public static boolean isWeatherEnabled(Context context) {

		return getBoolean2(context, "weather", false);

	}

	public static void setToastHidden(Context context, Boolean value) {

		putBoolean(context, "hide_toast", value.booleanValue());

	}

	public static boolean isToastHidden(Context context) {

		return getBoolean2(context, "hide_toast", true);

	}

	/**
	 * getInstance() is called and its result discarded, so whatever it sets up runs before the
	 * static getCurrentThemeCode read.
	 */
	public static String getVariantCode() {

		LocalThemeConverter.getInstance();

		return LocalThemeConverter.getCurrentThemeCode();

	}

	public static String getFeedbackContact(Context context) {

		return getStringOrDefault(context, "feedback_contact", null);

	}

	public static void setFeedbackContact(Context context, String value) {

		commitString(context, "feedback_contact", value);

	}

	/**
	 * Calls getVariantCode twice; a null code yields false instead of throwing.
	 */
	public static boolean isVariantTen() {

		return getVariantCode() != null ? getVariantCode().equals("10") : false;

	}

	public static boolean isVariantEleven() {

		return getVariantCode() != null ? getVariantCode().equals("11") : false;

	}

	/**
	 * Looks the name up as a string resource in this app's own package; getIdentifier returns 0
	 * when no such resource exists.
	 */
	static int getStringResourceId(Context context, String name) {

		String pkg = context.getPackageName();

		return context.getResources().getIdentifier(name, "string", pkg);

	}

	/**
	 * Appends the code to a fixed prefix, so code 7 looks up clockweather_w_desc7; a missing
	 * resource falls back to a no-data string read through the application context.
	 */
	public static String getWeatherDescription(Context context, int weatherCode) {

		int resId = getStringResourceId(context, (new StringBuilder()).append("clockweather_w_desc").append(weatherCode).toString());

		if (resId > 0)
			return context.getString(resId);

		else
			return RRLSApplication.getAppContext().getString(R.string.clockweather_error_noWeatherDataShort);

	}

	public static boolean isNightTime(Date time) {

		Calendar calendar = Calendar.getInstance();

		calendar.setTime(time);

		return isNightCalendar(calendar);

	}

	/**
	 * Field 11 is Calendar.HOUR_OF_DAY, the 0 to 23 hour in the calendar's default time zone.
	 */
	static boolean isNightCalendar(Calendar calendar) {

		int hour = calendar.get(11);

		return isNightHour(hour);

	}

	/**
	 * Night runs from 18:00 to 05:59: hour 5 counts as night, hours 6 through 17 as day, and hour
	 * 18 as night again.
	 */
	public static boolean isNightHour(int hour) {

		return hour >= 18 || hour <= 5;
	}

	/**
	 * Uses the day table. Code 7 maps to group 5 and gives clockweather_w5. An unmapped positive
	 * code such as 99 gets group 2 and gives clockweather_w2. Code 0 maps to group 1, which
	 * becomes clockweather_w_night when needAltBackground is set. A negative code gets -1 and
	 * gives the night or nodata name.
	 */
	public static String getWeatherIconName(int weatherId, boolean needAltBackground) {

		int value = lookupWeatherCode(weatherGroupsDay, weatherId, false);

		if (value > 0) {

			if (needAltBackground)
				if (value == 1)
					return "clockweather_w_night";

			return (new StringBuilder()).append("clockweather_w").append(value).toString();

		} else if (needAltBackground) {

			return "clockweather_w_night";

		} else {

			return "clockweather_w_nodata";

		}
	}

	/**
	 * Returns the mapped group when there is one. An unmapped code of 0 or below gives -1 when
	 * acceptTemp is false, and every other case gives 2. Both callers shown pass false, so their
	 * negative codes come back as -1.
	 */
	static int lookupWeatherCode(Map map, int weatherId, boolean acceptTemp) {

		int which = 2;

		if (map.containsKey(weatherId))
			which = ((Integer) map.get(weatherId)).intValue();

		else if (weatherId <= 0 && !acceptTemp)
			which = -1;

		return which;

	}

	/**
	 * Same selection as getWeatherIconName but against the night table, so code 7 maps to group 4
	 * and gives clockweather_w4.
	 */
	public static String getWeatherIconNameAlt(int weatherId, boolean needAltBackground) {

		int value = lookupWeatherCode(weatherGroupsNight, weatherId, false);

		if (value > 0) {

			if (needAltBackground)
				if (value == 1)
					return "clockweather_w_night";

			return (new StringBuilder()).append("clockweather_w").append(value).toString();

		} else if (needAltBackground) {

			return "clockweather_w_night";

		} else {

			return "clockweather_w_nodata";

		}
	}

	/**
	 * Both dates are cut to local midnight before subtracting, so only calendar days count: the
	 * 3rd at 23:00 minus the 1st at 01:00 gives 2, and an earlier date1 gives a negative count.
	 * 0x5265c00 is 86,400,000, the milliseconds in 24 hours. A null argument returns 0, the same
	 * as two dates on one day.
	 */
	public static int daysBetween(Date date1, Date date2) {

		if (date1 != null && date2 != null) {

			date1 = truncateToDay(date1);

			date2 = truncateToDay(date2);

			long t = date1.getTime() - date2.getTime();

			return (int) (t / 0x5265c00L);

		} else {

			return 0;

		}
	}

	/**
	 * Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, all zeroed to get the start
	 * of that day in the default time zone.
	 */
	private static Date truncateToDay(Date time) {

		Calendar calendar = Calendar.getInstance();

		calendar.setTime(time);

		calendar.set(11, 0);

		calendar.set(12, 0);

		calendar.set(13, 0);

		calendar.set(14, 0);

		return calendar.getTime();

	}

	/**
	 * Rejects null, the empty string and the literal word null in any letter case, so NULL and
	 * Null also fail; whitespace-only strings pass.
	 */
	public static boolean isNonNullString(String text) {

		return text != null && text.length() > 0 && !"null".equalsIgnoreCase(text);

	}

	/**
	 * Returns 0 and logs a warning when the package is not installed, so a real version code of 0
	 * cannot be told apart from a missing package.
	 */
	public static int getVersionCode(Context context, String packageName) {

		int currentVersionCode = 0;

		try {

			currentVersionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;

		} catch (android.content.pm.PackageManager.NameNotFoundException ex) {

			Log.w("Lockscreen", (new StringBuilder()).append("Package name ").append(packageName).append(" not found.").toString(), ex);

		}

		return currentVersionCode;

	}

	/**
	 * Returns an empty string for a missing package; versionName can also be null for an installed
	 * package that declares none.
	 */
	public static String getVersionName(Context context, String packageName) {

		String currentVersionName = "";

		try {

			currentVersionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;

		} catch (android.content.pm.PackageManager.NameNotFoundException ex) {

			Log.w("LockScreen.Global", (new StringBuilder()).append("Package name ").append(packageName).append(" not found.").toString(), ex);

		}

		return currentVersionName;

	}

	/**
	 * For another package, flag 3 combines CONTEXT_INCLUDE_CODE and CONTEXT_IGNORE_SECURITY; for
	 * this app's own package the given context is returned unchanged.
	 */
	public static Context createPackageContextOrSelf(Context context, String packageName) throws PackageManager.NameNotFoundException {

		if (!context.getPackageName().equals(packageName))
			return context.createPackageContext(packageName, 3);

		else
			return context;

	}

	/**
	 * Returns true as soon as any network reports connected or connecting, not only the active
	 * one; a missing ConnectivityManager or network list counts as offline.
	 */
	public static boolean isNetworkAvailable(Context context) {

		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService("connectivity");

		if (conMgr == null)
			return false;

		NetworkInfo info[] = conMgr.getAllNetworkInfo();

		if (info == null)
			return false;

		for (NetworkInfo i : info)

			if (i.isConnectedOrConnecting())
				return true;

		return false;

	}

	/**
	 * Connect and read timeouts are both 20 seconds, the socket buffer is 8 KB and the user agent
	 * is fixed. Each call returns a new client, and its connection manager is shut down by the
	 * caller.
	 */
	public static HttpClient createHttpClient() {

		BasicHttpParams param = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(param, 20000);

		HttpConnectionParams.setSoTimeout(param, 20000);

		HttpConnectionParams.setSocketBufferSize(param, 8192);

		HttpProtocolParams.setUserAgent(param, "360launcher");

		return new DefaultHttpClient(param);

	}

	/**
	 * Returns null for a null response; otherwise the entity body, wrapped in GZIPInputStream when
	 * Content-Encoding is gzip in any letter case. Any failure, including an IOException, is
	 * rethrown unchecked through sneakyThrow.
	 */
	public static InputStream getResponseStream(HttpResponse response) {

		try {

			InputStream is = null;

			if (response == null) {

				is = null;

			} else {

				is = response.getEntity().getContent();

				Header contentEncoding = response.getFirstHeader("Content-Encoding");

				if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {

					Log.d("Lockscreen", "using gzip stream");

					is = new GZIPInputStream(is);

				}

			}

			return is;

		} catch (Throwable t) {

			throw sneakyThrow(t);

		}

	}

	/**
	 * Returns an HttpGet when isGet is true and an HttpPost otherwise, typed as Object, so the
	 * caller casts it to the matching class. With gzip set it asks for a compressed reply, which
	 * getResponseStream then unwraps.
	 */
	public static Object createHttpRequest(Context context, String url, boolean isGet, boolean gzip) {

		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService("connectivity");

		String hostname = null;

		int port = -1;

		NetworkInfo netInfo = null;

		boolean hasProxy = false;

		if (conMgr != null)
			netInfo = conMgr.getActiveNetworkInfo();

		// Type 1 is ConnectivityManager.TYPE_WIFI, so the system proxy host and port are read only
		// when the active network is not Wi-Fi, and they are applied only when both are set.
		if (netInfo != null && netInfo.getType() != 1) {

			hostname = Proxy.getHost(context);

			port = Proxy.getPort(context);

			hasProxy = hostname != null && port > 0;

		}

		Object request = null;

		if (isGet)
			request = new HttpGet(url);

		else
			request = new HttpPost(url);

		if (hasProxy) {

			HttpHost proxy = new HttpHost(hostname, port);

			ConnRouteParams.setDefaultProxy(((HttpRequest) (request)).getParams(), proxy);

		}

		if (gzip)
			((HttpRequest) (request)).addHeader("Accept-Encoding", "gzip");

		return request;

	}

	/**
	 * Returns null with a toast when offline, null on HTTP 304, or the parsed DownloadResult on
	 * 200. Any other status raises an IOException, which leaves unchecked like every other failure
	 * here. The GET carries the upgrade id, current version, device id as token and channel, and
	 * accepts gzip.
	 */
	public static DownloadResult checkUpgrade(Context context, String upgradeId, int currentVersion, String channel) {

		try {
			HttpClient client;

			if (!isNetworkAvailable(context)) {
				showToast(context, R.string.download_checking_connection_failed);
				return null;
			}
			client = createHttpClient();
			InputStream is = null;
			String deviceId = SystemInfoMonitor.getDeviceId();
			// isGet is true here, which is why the cast to HttpGet below holds.
			Object request = createHttpRequest(context, (new StringBuilder()).append(String.format("http://upgrade.vendor.example/versions/%s/%s/upgrade?token=%s", new Object[]{
					upgradeId, Integer.valueOf(currentVersion), deviceId
			})).append("&channel=").append(channel).toString(), true, true);

			DownloadResult versionInfo = null;
			HttpResponse response = client.execute((HttpGet) request);
			int statusCode = response.getStatusLine().getStatusCode();
			// On 200 the stream is closed and the client shut down in the finally block, even if
			// DownloadResult.parse throws.
			if (200 == statusCode) {
				is = getResponseStream(response);
				try {
					versionInfo = DownloadResult.parse(context, is);
				} finally {
					StreamUtils.closeQuietly(is);
					client.getConnectionManager().shutdown();
				}

			} else if (304 == statusCode) {
				versionInfo = null;

			} else {
				throw new IOException((new StringBuilder()).append("Error response status code:").append(statusCode).toString());
			}

			return versionInfo;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}


	/**
	 * Compares against Environment.MEDIA_MOUNTED; a read-only mount reports a different state and
	 * counts as not mounted.
	 */
	public static boolean isExternalStorageMounted() {

		return "mounted".equals(Environment.getExternalStorageState());

	}

	/**
	 * Opens the file URI with the package-archive MIME type so the system installer handles it;
	 * the outcome comes back to the activity's onActivityResult under requestCode.
	 */
	public static void installApk(Activity activity, File file, int requestCode) {

		Intent install = new Intent("android.intent.action.VIEW");

		Uri data = Uri.fromFile(file);

		install.setDataAndType(data, "application/vnd.android.package-archive");

		activity.startActivityForResult(install, requestCode);

	}

	public static String stripQuery(String url, String excludeName, String excludeValue) {
		int index = url.indexOf("?");
		if (index == -1) {
		}

		return url;
	}

	/**
	 * InputStreamReader without a charset decodes with the platform default; neither the stream
	 * nor the writer is closed here.
	 */
	public static void copyStream(InputStream in, Writer writer) throws IOException {
		Reader reader = new InputStreamReader(in);
		copyReader(reader, writer);
	}

	/**
	 * Copies everything even when the count exceeds Integer.MAX_VALUE, then reports -1 instead of
	 * a wrapped int.
	 */
	public static int copyReader(Reader input, Writer output) throws IOException {

		long count = copyCharsLong(input, output);

		if (count > Integer.MAX_VALUE)
			return -1;

		else
			return (int) count;

	}

	/**
	 * Reads in 4096-char chunks until read returns -1 and returns the total number of chars; an
	 * empty reader gives 0.
	 */
	public static long copyCharsLong(Reader input, Writer output) throws IOException {
		char buf[] = new char[4096];

		long count = 0L;

		int n;

		while (-1 != (n = input.read(buf))) {

			output.write(buf, 0, n);

			count += n;

		}

		return count;

	}

	/**
	 * Thresholds are strict, so exactly 1024 prints as 1024B and 1536 as 1.5K. 1.0737418E+09F is 2
	 * to the 30th, so 3,221,225,472 bytes print as 3G. Negative sizes fall to the last branch and
	 * print as they are.
	 */
	public static String formatFileSize(long size) {

		if (size > 0x40000000L)
			return (new StringBuilder()).append(sizeFormat.format((float) size / 1.0737418E+09F)).append("G").toString();

		else if (size > 0x100000L)
			return (new StringBuilder()).append(sizeFormat.format((float) size / 1048576F)).append("M").toString();

		else if (size > 1024L)
			return (new StringBuilder()).append(sizeFormat.format((float) size / 1024F)).append("K").toString();

		else
			return (new StringBuilder()).append(size).append("B").toString();

	}

	/**
	 * A NameNotFoundException means not installed, and a null ApplicationInfo is treated the same
	 * way.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {

		PackageManager pm = context.getPackageManager();

		boolean installed = true;

		try {
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);

			if (info == null)
				installed = false;

		} catch (android.content.pm.PackageManager.NameNotFoundException e) {

			installed = false;

		}

		return installed;

	}

	/**
	 * Any failure, including a missing package or a resource name that resolves to id 0, returns
	 * null instead of throwing.
	 */
	public static String getStringFromPackage(Context context, String packName, String resName) {

		String result = null;

		try {

			Context pigContext = context.createPackageContext(packName, 0);

			Resources resources = pigContext.getResources();

			result = resources.getString(resources.getIdentifier(resName, "string", packName));

		} catch (Exception e) {

			result = null;

		}

		return result;

	}

	/**
	 * Returns Locale.toString of the current configuration, for example en_US.
	 */
	public static String getLocaleName(Context context) {

		Configuration config = context.getResources().getConfiguration();

		return config.locale.toString();

	}

	/**
	 * Throws NameNotFoundException when the package is missing; the callers in this class catch
	 * it.
	 */
	public static AssetManager getPackageAssets(Context context, String packageName) throws PackageManager.NameNotFoundException {

		Context packageContext = context.createPackageContext(packageName, 0);

		return packageContext.getAssets();

	}

	/**
	 * Returns the whole asset as a string, or null when the package or the asset cannot be opened
	 * or read; the stream is closed in finally on both paths.
	 */
	public static String readAssetText(Context context, String packageName, String assetFilename) {

		InputStream is = null;

		String result;

		try {

			AssetManager assets = getPackageAssets(context, packageName);

			is = assets.open(assetFilename);

			result = StreamUtils.readToString(is);

		} catch (android.content.pm.PackageManager.NameNotFoundException ex) {

			Log.w("LockScreen", (new StringBuilder()).append("Name not found [").append(assetFilename).append("] on open asset.").toString(), ex);

			result = null;

		} catch (IOException ex) {

			Log.w("LockScreen", (new StringBuilder()).append("Read asset [").append(assetFilename).append("] to string failed.").toString(), ex);

			result = null;
		} finally {

			StreamUtils.closeQuietly(is);

		}
		return result;

	}

	/**
	 * Takes available() on a freshly opened stream as the size; an IOException gives -1, and the
	 * stream is closed afterwards either way.
	 */
	public static int getRawResourceSize(Context context, int id) {

		Resources r = context.getResources();

		InputStream resStream = null;

		int size;

		try {

			resStream = r.openRawResource(id);

			size = resStream.available();

		} catch (IOException ex) {

			size = -1;

		}

		StreamUtils.closeQuietly(resStream);

		return size;

	}

	/**
	 * Changes and returns the given options, or a new object when null is passed. RGB_565 stores 2
	 * bytes per pixel instead of ARGB_8888's 4, halving memory; dithering is turned off.
	 */
	public static BitmapFactory.Options withLowMemoryOptions(BitmapFactory.Options options) {

		if (null == options)
			options = new BitmapFactory.Options();

		options.inPurgeable = true;

		options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;

		options.inDither = false;

		options.inInputShareable = true;

		return options;

	}

	/**
	 * sampleSize goes straight into inSampleSize: 2 decodes at half width and half height, a
	 * quarter of the pixels.
	 */
	public static Bitmap decodeResourceBitmap(Resources res, int id, int sampleSize, boolean lowMemory) {

		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inSampleSize = sampleSize;

		return BitmapFactory.decodeResource(res, id, lowMemory ? withLowMemoryOptions(options) : options);

	}

	/**
	 * Draws o stretched into a new width-by-height bitmap with dithering and antialiasing, keeping
	 * o's density. If allocation still fails after createBitmapSafe's one retry, the original is
	 * returned unscaled, so callers cannot rely on getting the requested size.
	 */
	public static Bitmap drawScaledCopy(Bitmap o, int width, int height, android.graphics.Bitmap.Config config) {

		try {

			Bitmap bitmap = createBitmapSafe(width, height, config);

			bitmap.setDensity(o.getDensity());

			Canvas g = new Canvas(bitmap);

			Paint p = new Paint();

			p.setDither(true);

			p.setAntiAlias(true);

			g.drawBitmap(o, new Rect(0, 0, o.getWidth(), o.getHeight()), new Rect(0, 0, width, height), p);

			return bitmap;

		} catch (OutOfMemoryError ex) {

			return o;

		}
	}

	/**
	 * Logs at error level and requests a collection; System.gc is only a hint, so the retry that
	 * follows may still fail.
	 */
	public static void collectGarbage() {

		Log.e("LockScreen", "OutOfMemory happens! GC next.");

		System.gc();

	}

	/**
	 * Tries once; on OutOfMemoryError it collects garbage and tries again, and a second failure
	 * propagates to the caller.
	 */
	public static Bitmap createBitmapSafe(int width, int height, android.graphics.Bitmap.Config config) {

		Bitmap bitmap = null;

		try {

			bitmap = Bitmap.createBitmap(width, height, config);

		} catch (OutOfMemoryError e1) {

			collectGarbage();

			try {

				bitmap = Bitmap.createBitmap(width, height, config);

			} catch (OutOfMemoryError e2) {

				throw e2;

			}

		}

		return bitmap;

	}

	/**
	 * Same single retry as createBitmapSafe. Bitmap.createScaledBitmap may return original itself
	 * when no scaling is needed, and decodeStreamScaled checks for that before recycling.
	 */
	public static Bitmap createScaledBitmapSafe(Bitmap original, int width, int height, boolean filter) {

		Bitmap bitmap = null;

		try {

			bitmap = Bitmap.createScaledBitmap(original, width, height, filter);

		} catch (OutOfMemoryError e1) {

			collectGarbage();

			try {

				bitmap = Bitmap.createScaledBitmap(original, width, height, filter);

			} catch (OutOfMemoryError e2) {

				throw e2;

			}
		}

		return bitmap;

	}

	/**
	 * Reads the modification time of the APK at sourceDir for whichever package the context
	 * belongs to.
	 */
	public static long getApkLastModified(Context context) {

		File file = new File(context.getApplicationInfo().sourceDir);

		return file.lastModified();

	}

	/**
	 * Builds a context for the other package so getApkLastModified reads that package's APK;
	 * returns 0 when the package is missing.
	 */
	public static long getPackageLastModified(Context context, String packageName) {

		long modifiedTime = 0L;

		try {

			Context packageContext = context.createPackageContext(packageName, 0);

			modifiedTime = getApkLastModified(packageContext);

		} catch (android.content.pm.PackageManager.NameNotFoundException e) {

			modifiedTime = 0L;

		}

		return modifiedTime;

	}

	/**
	 * Tries assetBase plus .jpg, then .png, then .jpeg, and stops at the first one that decodes;
	 * returns null when none does.
	 */
	public static Bitmap loadBitmapAsset(Context context, String packageName, String assetBase, int expectWidth, int expectHeight) {

		Bitmap bitmap = loadBitmapAssetFile(context, packageName, (new StringBuilder()).append(assetBase).append(".jpg").toString(), expectWidth, expectHeight);

		if (bitmap == null) {

			bitmap = loadBitmapAssetFile(context, packageName, (new StringBuilder()).append(assetBase).append(".png").toString(), expectWidth, expectHeight);

			if (bitmap == null)
				bitmap = loadBitmapAssetFile(context, packageName, (new StringBuilder()).append(assetBase).append(".jpeg").toString(), expectWidth, expectHeight);

		}

		return bitmap;

	}

	/**
	 * A negative expectWidth or expectHeight decodes at native size; otherwise the image is
	 * sampled and scaled to exactly that size. Failures are logged and give null, and the stream
	 * is closed in finally.
	 */
	public static Bitmap loadBitmapAssetFile(Context context, String packageName, String assetFilename, int expectWidth, int expectHeight) {

		Bitmap bitmap = null;

		InputStream is = null;

		try {

			AssetManager assets = getPackageAssets(context, packageName);

			is = assets.open(assetFilename);

			if (expectWidth >= 0 && expectHeight >= 0)
				bitmap = decodeStreamScaled(is, expectWidth, expectHeight, true);

			else
				bitmap = decodeStream(is, true);

		} catch (android.content.pm.PackageManager.NameNotFoundException ex) {

			Log.w("LockScreen.Global", (new StringBuilder()).append("Name not found [").append(assetFilename).append("] on open asset.").toString(), ex);

		} catch (IOException ex) {

			Log.w("LockScreen.Global", (new StringBuilder()).append("Read asset [").append(assetFilename).append("] to bitmap failed.").toString(), ex);

		} finally {

			StreamUtils.closeQuietly(is);

		}
		return bitmap;

	}

	/**
	 * With lowMemory the low-memory options apply; without it BitmapFactory decodes with its
	 * defaults. Undecodable data returns null.
	 */
	public static Bitmap decodeStream(InputStream source, boolean lowMemory) {

		BitmapFactory.Options options = null;

		if (lowMemory)
			options = withLowMemoryOptions(null);

		if (options == null)
			return BitmapFactory.decodeStream(source);

		else
			return BitmapFactory.decodeStream(source, null, options);

	}

	/**
	 * Makes two passes over one stream: a bounds-only decode reads the size, reset rewinds, and
	 * the real decode uses the largest power-of-two sample that keeps both sides at or above the
	 * target. Example: 1000x800 toward 200x150 halves to 500x400 (scale 2), then 250x200 (scale
	 * 4), and stops because 125 is under 200; that result is then scaled to exactly 200x150. Any
	 * error is logged and gives null.
	 */
	public static Bitmap decodeStreamScaled(InputStream input, int width, int height, boolean lowMemory) {

		Bitmap sampledBitmap;

		Bitmap bitmap;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();

			BitmapFactory.Options optionsSize = new BitmapFactory.Options();

			((BitmapFactory.Options) (optionsSize)).inJustDecodeBounds = true;

			// Marking with Integer.MAX_VALUE lets reset rewind after the bounds pass however many
			// bytes it read; a stream without mark support fails at reset and ends in the catch.
			input.mark(Integer.MAX_VALUE);

			BitmapFactory.decodeStream(input, null, optionsSize);

			input.reset();

			int oWidth = ((BitmapFactory.Options) (optionsSize)).outWidth;

			int oHeight = ((BitmapFactory.Options) (optionsSize)).outHeight;

			int scale = 1;

			// halve the sample size while the image stays at least as large as requested
			for (; oWidth / 2 >= width && oHeight / 2 >= height; scale *= 2) {

				oWidth /= 2;

				oHeight /= 2;

			}

			((BitmapFactory.Options) (options)).inSampleSize = scale;

			sampledBitmap = BitmapFactory.decodeStream(input, null, lowMemory ? withLowMemoryOptions(options) : options);
			Bitmap scaledBitmap;
			scaledBitmap = createScaledBitmapSafe(sampledBitmap, width, height, true);

			// The sampled bitmap is recycled only when scaling produced a new object, since
			// createScaledBitmap can hand back its input.
			if (sampledBitmap != scaledBitmap)
				sampledBitmap.recycle();
			bitmap = scaledBitmap;
		} catch (Throwable t) {
			Log.e("LockScreen.Global", "decodeInputStreamToBitmap failed", t);
			bitmap = null;
		}
		return bitmap;

	}

	/**
	 * Builds a path under the external storage root in a fixed folder; nothing here creates the
	 * directory.
	 */
	public static String getLauncherDirPath(String dirName) {

		return (new StringBuilder()).append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/360launcher/").append(dirName).toString();

	}

	/**
	 * Does nothing unless external storage is mounted, and skips a file that already exists, so it
	 * never overwrites. Output is PNG, for which the quality value 90 has no effect; errors are
	 * printed, not thrown.
	 */
	public static void saveBitmapToFile(Bitmap bitmap, File dirFile, String fileName) {

		if (!Environment.getExternalStorageState().equals("mounted"))
			return;
		File imagefile = new File((new StringBuilder()).append(dirFile.getPath()).append("/").append(fileName).toString());
		if (imagefile.exists())
			return;
		try {
			FileOutputStream fos = new FileOutputStream((new StringBuilder()).append(dirFile.getPath()).append("/").append(fileName).toString());
			if (fos != null) {
				try {
					bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
				} finally {
					fos.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike saveBitmapToFile, it does not check external storage and overwrites an existing file.
	 * It returns silently when LockerFiles.getFilesDir2 does not exist, without creating it.
	 */
	public static void saveBitmapToDir(Bitmap bitmap, String fileName) {

		File dirFile = LockerFiles.getFilesDir2();
		if (!dirFile.exists())
			return;

		try {
			FileOutputStream fos = new FileOutputStream((new StringBuilder()).append(dirFile.getPath()).append("/").append(fileName).toString());
			if (fos != null) {
				try {
					bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
				} finally {
					fos.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skips all work once PREF_FILE_PERMISSION_OPENED is set. Otherwise both chmod calls run in
	 * order, and success of either sets the flag, so later calls here and to
	 * grantWallpaperPermission return early.
	 */
	public static void grantPrefsPermission(Context context) {

		if (getBoolean2(context, "PREF_FILE_PERMISSION_OPENED", false))
			return;

		else
			chmodPath(context, "/shared_prefs");

		chmodPath(context, "/files");

	}

	/**
	 * Shares the PREF_FILE_PERMISSION_OPENED flag with grantPrefsPermission, so after any
	 * chmodPath success this returns without touching the wallpaper file.
	 */
	public static void grantWallpaperPermission(Context context) {

		if (getBoolean2(context, "PREF_FILE_PERMISSION_OPENED", false))
			return;

		else
			chmodPath(context, "/files/custom_screenlock_wallpaper.jpeg");

	}

	/**
	 * Builds a path under the data directory's data/<package> folder, creates missing directories,
	 * then runs chmod 755 as a child process and waits for it. Exit status 0 sets
	 * PREF_FILE_PERMISSION_OPENED; any other status or exception is only logged and leaves the
	 * flag unset, so a later call tries again.
	 */
	private static void chmodPath(Context context, String path) {
		try {
			String dirPath = (new StringBuilder()).append(Environment.getDataDirectory().getPath()).append("/data/").append(context.getPackageName()).append(path).toString();
			File file = new File(dirPath);
			if (!file.exists())
				file.mkdirs();
			Process p1 = Runtime.getRuntime().exec((new StringBuilder()).append("chmod 755 ").append(dirPath).toString());
			int status = p1.waitFor();
			if (status == 0) {
				putBoolean(context, "PREF_FILE_PERMISSION_OPENED", true);
				Log.d("LockScreen.Global", (new StringBuilder()).append("set pref dir permission").append(dirPath).toString());
			} else {
				Log.d("LockScreen.Global", (new StringBuilder()).append("set pref dir permission return error:").append(status).append(" with path ").append(dirPath).toString());
			}
		} catch (Exception ex) {
			Log.e("LockScreen.Global", "chmod error ", ex);
		}
	}

	/**
	 * Returns -1 when the package is missing, so a check such as >= 93 fails for it.
	 */
	private static int getLauncherVersionCode(Context context, String launcher) {

		int version = -1;

		try {

			version = context.getPackageManager().getPackageInfo(launcher, 0).versionCode;

		} catch (android.content.pm.PackageManager.NameNotFoundException ex) {

			version = -1;

		}

		return version;

	}

	/**
	 * Each activity that handles the launcher action is checked for a bool resource
	 * support_screenlock in its own package, and the first true wins. Missing packages or
	 * resources throw and are skipped. If none says true, the fallback is the launcher package
	 * having a version code of at least 93. A null query result returns false without that
	 * fallback.
	 */
	public static boolean supportsScreenLock(Context context) {

		boolean supports = false;

		final String launcherAction = "com.qihoo360.launcher.main";

		Intent intent = new Intent(launcherAction);

		PackageManager pm = context.getPackageManager();

		List list = pm.queryIntentActivities(intent, 0);

		if (list != null) {

			Iterator iterator = list.iterator();

			boolean supportScreenLock = false;

			while (iterator.hasNext()) {

				ResolveInfo info = (ResolveInfo) iterator.next();

				try {

					String pkg = info.activityInfo.applicationInfo.packageName;

					// Flag 2 is CONTEXT_IGNORE_SECURITY, enough to read another package's
					// resources without loading its code.
					Context packageContext = context.createPackageContext(pkg, 2);

					int resId = packageContext.getResources().getIdentifier("support_screenlock", "bool", pkg);

					supportScreenLock = packageContext.getResources().getBoolean(resId);

					if (supportScreenLock) {

						supports = true;

						break;

					}

				} catch (Throwable e) {

					supportScreenLock = false;

				}

			}

			if (!supports) {

				final String launcherPackage = "com.qihoo360.launcher";

				supports = getLauncherVersionCode(context, launcherPackage) >= 93;

			}
		}

		return supports;

	}

	/**
	 * True while a supporting launcher exists and done_sync is missing or empty;
	 * migrateLauncherSettings sets done_sync, after which this stays false unless the key is
	 * cleared.
	 */
	public static boolean needsLauncherMigration(Context context) {

		return supportsScreenLock(context) && "".equals(getStringOrDefault(context, "done_sync", ""));

	}

	/**
	 * Opens the launcher's preferences through its package context in mode 1
	 * (MODE_WORLD_READABLE). It copies the unlock vibration flag into AppSettings and the current
	 * screen-lock key into this app's prefs, each only if present, then marks done_sync and
	 * broadcasts the clear action. When the launcher package is missing nothing is marked, so
	 * migration stays pending.
	 */
	public static void migrateLauncherSettings(Context context) {

		Context launcherContext = null;

		try {

			launcherContext = context.createPackageContext("com.qihoo360.launcher", 2);

		} catch (android.content.pm.PackageManager.NameNotFoundException ex) {

			Log.w("LockScreen.Global", "fail to migrate settings from launcher.", ex);

		}

		if (launcherContext != null) {

			SharedPreferences launcherPref = launcherContext.getSharedPreferences("launcher_preferences", 1);

			if (launcherPref.contains("pref_key_screen_lock_unlock_vibrate")) {

				boolean vibrate = launcherPref.getBoolean("pref_key_screen_lock_unlock_vibrate", false);

				AppSettings.getInstance(context).setVibratorEnabled(vibrate);

			}

			if (launcherPref.contains("PREF_CURRENT_SCREENLOCK_KEY")) {

				final String prefKeyCurrentScreenLock = "PREF_CURRENT_SCREENLOCK_KEY";

				String currentKey = launcherPref.getString("PREF_CURRENT_SCREENLOCK_KEY", "");

				commitString(context, prefKeyCurrentScreenLock, currentKey);

			}

			commitString(context, "done_sync", "done_sync");

			Intent intent = new Intent("com.qihoo360.launcher.screenlock.clear_launcher_pref");

			context.sendBroadcast(intent);

		}

	}

	/**
	 * hasPackage, isPackagePresent and isPackageInstalledQuiet have identical bodies: true when
	 * getPackageInfo succeeds, false with a printed stack trace when the package is missing.
	 */
	public static boolean hasPackage(Context context, String packageName) {

		PackageInfo packageInfo = null;

		try {

			PackageManager pm = context.getPackageManager();

			packageInfo = pm.getPackageInfo(packageName, 0);

		} catch (android.content.pm.PackageManager.NameNotFoundException e) {

			e.printStackTrace();

			packageInfo = null;

		}

		return packageInfo != null;

	}

	public static boolean isPackagePresent(Context context, String packageName) {

		PackageInfo packageInfo = null;

		try {

			PackageManager pm = context.getPackageManager();

			packageInfo = pm.getPackageInfo(packageName, 0);

		} catch (android.content.pm.PackageManager.NameNotFoundException e) {

			e.printStackTrace();

			packageInfo = null;

		}

		return packageInfo != null;

	}

	public static boolean isPackageInstalledQuiet(Context context, String packageName) {

		PackageInfo packageInfo = null;

		try {

			PackageManager pm = context.getPackageManager();

			packageInfo = pm.getPackageInfo(packageName, 0);

		} catch (android.content.pm.PackageManager.NameNotFoundException e) {

			e.printStackTrace();

			packageInfo = null;

		}

		return packageInfo != null;

	}

	/**
	 * Exact match against two fixed package names; null returns false.
	 */
	public static boolean isLockPackage(String packageName) {

		return "net.renrira.launcher.screenlock.password".equals(packageName) || "net.renrira.launcher.screenlock.pattern".equals(packageName);

	}

	/**
	 * Only the exact strings 138 and 139 match, and null returns false; is138 and is139 test one
	 * value each.
	 */
	public static boolean isSpecialOperator(String operator) {

		return "138".equals(operator) || "139".equals(operator);

	}

	public static boolean is139(String operator) {

		return "139".equals(operator);

	}

	public static boolean is138(String operator) {

		return "138".equals(operator);

	}

	/**
	 * Sends the install-shortcut broadcast only when hasShortcut finds no existing entry, and the
	 * duplicate extra set to false asks the launcher not to add a second copy. The shortcut opens
	 * MainScreenLockCenterActivity in a new task and carries the app name and icon.
	 */
	public static void createShortcut(Context context) {

		if (!hasShortcut(context)) {

			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

			Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher);

			shortcut.putExtra("duplicate", false);

			Intent intent = new Intent(context, MainScreenLockCenterActivity.class);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent.setAction("android.intent.action.MAIN");

			shortcut.putExtra("android.intent.extra.shortcut.NAME", context.getString(R.string.app_name));

			shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource);

			shortcut.putExtra("android.intent.extra.shortcut.INTENT", intent);

			context.sendBroadcast(shortcut);

		}

	}

	/**
	 * Collects every default home activity outside this app's own package and derives a
	 * <package>.settings content authority for each. It then queries that authority's favorites
	 * for a row titled with this app's name, and the first match returns true. A query that throws
	 * stops the search with false, even if a later launcher would have matched.
	 */
	public static boolean hasShortcut(Context context) {

		boolean result = false;

		Cursor c = null;

		PackageManager pm = context.getPackageManager();

		Intent intent = new Intent("android.intent.action.MAIN");

		intent.addCategory("android.intent.category.DEFAULT");

		intent.addCategory("android.intent.category.HOME");

		// 0x10000 is PackageManager.MATCH_DEFAULT_ONLY, limiting results to activities that accept
		// the DEFAULT category.
		List resolves = pm.queryIntentActivities(intent, 0x10000);

		List authority = new ArrayList();

		for (int i = 0; i < resolves.size(); i++) {

			ResolveInfo resolveInfo = (ResolveInfo) resolves.get(i);

			ActivityInfo activityInfo = resolveInfo.activityInfo;

			if ("com.qihoo360.launcher.screenlock".equals(activityInfo.packageName))
				continue;

			authority.add((new StringBuilder()).append(activityInfo.packageName).append(".settings").toString());

		}

		int size = authority.size();

		// look for a launcher favorite titled with the app name
		for (int i = 0; i < size; i++)
			try {

				String uri = (new StringBuilder()).append("content://").append((String) authority.get(i)).append("/favorites?notify=true").toString();

				c = context.getContentResolver().query(Uri.parse(uri), null, "title=?", new String[]{
						context.getString(R.string.app_name)
				}, null);

				if (c != null && c.moveToFirst()) {

					result = true;

					c.close();

					break;

				}

				if (c != null)
					c.close();

			} catch (Exception e) {

				e.printStackTrace();

				result = false;

				break;

			}

		return result;

	}

	public static void setDelayLockAppList(Context context, String applist) {

		commitString(context, "delay_lock_app_list", applist);

	}

	/**
	 * Starts UpdateManager's pending APK intent when there is one; otherwise runs a background
	 * update check whose error message is downloading_launcher_error.
	 */
	public static void openOrDownloadLauncher(Context context) {
		Intent apkIntent = UpdateManager.getPendingApkIntent();
		if (apkIntent != null)
			context.startActivity(apkIntent);
		else
			startUpdateCheck(context, R.string.downloading_launcher_error, false);
	}

	/**
	 * With no pending APK, shows a yes-or-no dialog whose message is the string resource res; both
	 * listeners receive the dialog.
	 */
	public static void openLauncherDownload(Context context, int res) {

		Intent i = UpdateManager.getPendingApkIntent();

		if (i != null) {

			context.startActivity(i);

		} else {
			DialogType5 type = DialogType5.YES_OR_NO_DIALOG;

			ConfirmDialog dialog = ((ConfirmDialog) DialogFactory2.create(type, context)).setTitle(context.getString(R.string.dialog_title_launcher_download)).setMessage(context.getString(res));

			dialog.setPositiveButton(new LauncherDownloadClickListener(context, dialog)).setNegativeButton(new LauncherDownloadCancelListener(dialog));

			dialog.show();
		}
	}

	/**
	 * Without mounted external storage, shows a dialog when ecommInvocation is set and a long
	 * toast otherwise. With storage mounted, it starts a download under the LAUNCHER tag into a
	 * fixed file in LockerFiles.appDownloadDir, then starts NotificationCenter with ACTION_TYPE 3
	 * and the url.
	 */
	static void downloadLauncherApk(Context context, String url, String postData, boolean ecommInvocation) {

		boolean isMounted = isExternalStorageMounted();

		if (!isMounted) {

			if (ecommInvocation) {

				String source = context.getString(R.string.screenlock_sdcardmissing_title);

				createDialog(context, source, context.getString(R.string.launcher_sdcardmissing_message), context.getString(android.R.string.ok), new SdCardMissingClickListener());

			} else {

				Toast.makeText(context, R.string.downloading_launcher_error, 1).show();

			}

		} else {

			final String downloadDir = LockerFiles.appDownloadDir;

			// downloadDir is joined to the file name with no separator added, so it must already
			// end with one.
			File destFile = new File((new StringBuilder()).append(downloadDir).append("qihooprolauncher.apk").toString());

			Log.i("LauncherProbe", (new StringBuilder()).append("Downloading file from ").append(url).toString());
			DownloadManager.getInstance().start(url, destFile.getAbsolutePath(), "LAUNCHER", postData);
			Intent intent = new Intent(context, NotificationCenter.class);
			intent.putExtra("ACTION_TYPE", 3);
			intent.putExtra("url", url);
			intent.putExtra("UniqueMethod", false);
			context.startService(intent);

		}

	}

	/**
	 * Each call creates and starts a new UpdateCheckThread that runs an UpdateCheckTask built from
	 * the same arguments.
	 */
	private static void startUpdateCheck(Context context, int errorMessage, boolean ecommInvocation) {

		UpdateCheckThread checkingThread = null;

		UpdateCheckTask checkTask = new UpdateCheckTask(context, ecommInvocation, errorMessage);

		checkingThread = new UpdateCheckThread(context, checkTask);

		checkingThread.start();

	}

	/**
	 * Looks for a default home activity whose class name is the launcher's main class. When one is
	 * found, it reads the version of the fixed launcher package and returns true only above 135. A
	 * lookup failure stops the search with false, and no matching activity also gives false.
	 */
	public static boolean isLauncherUpdated(Context context) {

		boolean result = false;

		PackageManager pm = context.getPackageManager();

		Intent intent = new Intent("android.intent.action.MAIN");

		intent.addCategory("android.intent.category.DEFAULT");

		intent.addCategory("android.intent.category.HOME");

		List resolves = pm.queryIntentActivities(intent, 0x10000);

		for (int i = 0; i < resolves.size(); i++) {

			ResolveInfo resolveInfo = (ResolveInfo) resolves.get(i);

			ActivityInfo activityInfo = resolveInfo.activityInfo;

			DebugLog.error("LauncherProbe", (new StringBuilder()).append("activityInfo.name = ").append(activityInfo.name).toString());
			if (!"com.qihoo360.launcher.Launcher".equals(activityInfo.name))
				continue;

			try {

				String pkg = "com.qihoo360.launcher";

				PackageInfo pkgInfo = pm.getPackageInfo(pkg, 0);

				int cVersionCode = pkgInfo.versionCode;

				DebugLog.error("LauncherProbe", (new StringBuilder()).append("activityInfo.name = ").append(cVersionCode).toString());

				if (cVersionCode > 135) {

					result = true;

					break;

				}

			} catch (Exception e) {

				e.printStackTrace();

				result = false;

				break;

			}

		}

		return result;

	}

	/**
	 * Same probe as isLauncherUpdated with an inclusive caller-supplied threshold, so version 136
	 * passes for any version argument up to 136.
	 */
	public static boolean isLauncherVersionAtLeast(Context context, int version) {

		boolean result = false;

		PackageManager pm = context.getPackageManager();

		Intent intent = new Intent("android.intent.action.MAIN");

		intent.addCategory("android.intent.category.DEFAULT");

		intent.addCategory("android.intent.category.HOME");

		List resolves = pm.queryIntentActivities(intent, 0x10000);

		for (int i = 0; i < resolves.size(); i++) {

			ResolveInfo resolveInfo = (ResolveInfo) resolves.get(i);

			ActivityInfo activityInfo = resolveInfo.activityInfo;

			DebugLog.error("LauncherProbe", (new StringBuilder()).append("activityInfo.name = ").append(activityInfo.name).toString());
			if (!"com.qihoo360.launcher.Launcher".equals(activityInfo.name))
				continue;

			try {

				String pkg = "com.qihoo360.launcher";

				PackageInfo pkgInfo = pm.getPackageInfo(pkg, 0);

				int cVersionCode = pkgInfo.versionCode;

				DebugLog.error("LauncherProbe", (new StringBuilder()).append("activityInfo.name = ").append(cVersionCode).toString());

				if (cVersionCode >= version) {

					result = true;

					break;

				}

			} catch (Exception e) {

				e.printStackTrace();

				result = false;

				break;

			}

		}

		return result;

	}

	/**
	 * Lock mode 1 or 2 enables the pattern policy, stores that same number as the policy and turns
	 * on pass lock mode, returning true; any other mode changes nothing and returns false.
	 */
	public static boolean applyRandomSwitch(Context context) {

		int lockMode = AppSettings.getInstance(context).getLockMode();

		if (lockMode == 1) {

			ScreenLockPasswordUtils.setPatternPolicyEnabled(context, true);

			ScreenLockPasswordUtils.setPatternPolicy(context, 1);

			AppSettings.getInstance(context).setPassLockMode(true);

		} else if (lockMode == 2) {

			ScreenLockPasswordUtils.setPatternPolicyEnabled(context, true);

			ScreenLockPasswordUtils.setPatternPolicy(context, 2);

			AppSettings.getInstance(context).setPassLockMode(true);

		} else {

			return false;

		}
		return true;

	}

	/**
	 * pull_interval is in hours, with a default of 12 that gives a 43,200,000 ms period. With
	 * light the first pull fires now, otherwise one period from now. Fast test mode repeats every
	 * interval times 30 seconds, 6 minutes for 12, starting at 03:00 today.
	 */
	public static void scheduleFeedsPull(boolean light) {

		int interval = getInt2(RRLSApplication.getAppContext(), "pull_interval", 12);

		Calendar today = Calendar.getInstance();

		today.setTimeInMillis(System.currentTimeMillis());

		Calendar target = Calendar.getInstance();

		AlarmManager am = (AlarmManager) RRLSApplication.getAppContext().getSystemService("alarm");

		Intent intent = new Intent("com.qihoo360.launcher.screenlock.getfeeds");

		// Request code 0, the fixed action and FLAG_UPDATE_CURRENT (0x8000000) give a
		// PendingIntent equal to the ones built by rescheduleFeedsPull and cancelFeedsPull, so a
		// new setRepeating replaces the existing alarm instead of adding another.
		PendingIntent pi = PendingIntent.getBroadcast(RRLSApplication.getAppContext(), 0, intent, 0x8000000);

		if (!isFastTestMode) {

			long ms = interval * 60 * 60 * 1000;

			target.set(today.get(1), today.get(2), today.get(5) + 1, 3, 0, 0);

			// Alarm type 0 is RTC_WAKEUP: the wall clock drives it and it wakes the device.
			if (light)
				am.setRepeating(0, System.currentTimeMillis(), ms, pi);

			else
				am.setRepeating(0, System.currentTimeMillis() + ms, ms, pi);

		} else {

			// Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; the hour is set to 3 with zero
			// minutes and seconds.
			target.set(today.get(1), today.get(2), today.get(5), 3, 0, 0);

			am.setRepeating(0, target.getTimeInMillis(), interval * 30 * 1000, pi);

		}
	}

	/**
	 * Same alarm as scheduleFeedsPull, but the first pull is always one full period from now, in
	 * both normal and fast test mode.
	 */
	public static void rescheduleFeedsPull() {

		int interval = getInt2(RRLSApplication.getAppContext(), "pull_interval", 12);

		AlarmManager am = (AlarmManager) RRLSApplication.getAppContext().getSystemService("alarm");

		Intent intent = new Intent("com.qihoo360.launcher.screenlock.getfeeds");

		PendingIntent pi = PendingIntent.getBroadcast(RRLSApplication.getAppContext(), 0, intent, 0x8000000);

		if (!isFastTestMode) {

			long next = interval * 60 * 60 * 1000;

			am.setRepeating(0, System.currentTimeMillis() + next, next, pi);

		} else {

			long next = interval * 30 * 1000;

			am.setRepeating(0, System.currentTimeMillis() + next, next, pi);

		}

	}

	/**
	 * Rebuilds the identical PendingIntent so AlarmManager matches and removes the scheduled feed
	 * pull.
	 */
	public static void cancelFeedsPull() {

		AlarmManager am = (AlarmManager) RRLSApplication.getAppContext().getSystemService("alarm");

		Intent intent = new Intent("com.qihoo360.launcher.screenlock.getfeeds");

		PendingIntent pi = PendingIntent.getBroadcast(RRLSApplication.getAppContext(), 0, intent, 0x8000000);

		am.cancel(pi);

	}

	/**
	 * The period is 5 days, 432,000,000 ms. With light the first check is at 10:00 today, which
	 * fires at once if that time has passed; otherwise it is at 10:00 tomorrow. Fast test mode
	 * repeats every 30 seconds from 10:00 today.
	 */
	public static void scheduleAppUpdateCheck(boolean light) {

		Calendar today = Calendar.getInstance();

		today.setTimeInMillis(System.currentTimeMillis());

		Calendar target = Calendar.getInstance();

		AlarmManager am = (AlarmManager) RRLSApplication.getAppContext().getSystemService("alarm");

		Intent intent = new Intent("com.qihoo360.launcher.screenlock.getappupdate");

		PendingIntent pi = PendingIntent.getBroadcast(RRLSApplication.getAppContext(), 0, intent, 0x8000000);

		if (!isFastTestMode) {

			long ms = 5 * 24 * 60 * 60 * 1000;

			if (light) {

				target.set(today.get(1), today.get(2), today.get(5), 10, 0, 0);

				am.setRepeating(0, target.getTimeInMillis(), ms, pi);

			} else {

				// Adding 1 to DAY_OF_MONTH rolls into the next month or year when needed, because
				// Calendar is lenient by default.
				target.set(today.get(1), today.get(2), today.get(5) + 1, 10, 0, 0);

				am.setRepeating(0, target.getTimeInMillis(), ms, pi);

			}
		} else {

			target.set(today.get(1), today.get(2), today.get(5), 10, 0, 0);

			am.setRepeating(0, target.getTimeInMillis(), 30 * 1000, pi);

		}
	}

	/**
	 * Rebuilds the PendingIntent used by scheduleAppUpdateCheck so the matching alarm is removed.
	 */
	public static void cancelAppUpdateCheck() {

		AlarmManager am = (AlarmManager) RRLSApplication.getAppContext().getSystemService("alarm");

		Intent intent = new Intent("com.qihoo360.launcher.screenlock.getappupdate");

		PendingIntent pi = PendingIntent.getBroadcast(RRLSApplication.getAppContext(), 0, intent, 0x8000000);

		am.cancel(pi);

	}

	/**
	 * Restores the last saved mode and repeats the switch broadcast with the first one after a
	 * full interval. applyNow also sends the same broadcast immediately. The resolved mode is then
	 * saved as both the current and the last mode.
	 */
	public static void scheduleRandomSwitch(Context context, boolean applyNow) {
		int switchMode;
		int interval;
		AlarmManager am = (AlarmManager) context.getSystemService("alarm");
		Intent intent = new Intent("com.qihoo360.launcher.screenlock.switch");
		PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, 0x8000000);
		switchMode = getLastRandomSwitchMode(context);
		// fall back to the default mode when the stored one is out of range
		if (switchMode > 7 || switchMode < 1)
			switchMode = 3;
		// Only modes 1 to 7 reach this line, so rotationIntervals needs at least 8 entries. Its
		// values are minutes, so a value of 30 gives a 1,800,000 ms period.
		interval = ThemeApplier.rotationIntervals[switchMode];
		am.setRepeating(0, System.currentTimeMillis() + interval * 60 * 1000, interval * 60 * 1000, pi);
		if (applyNow)
			context.sendBroadcast(intent);
		setRandomSwitchMode(context, switchMode);
	}

	/**
	 * Stops the alarm and zeroes random_switch_mode but keeps last_random_switch_mode, so a later
	 * scheduleRandomSwitch resumes the previous mode.
	 */
	public static void cancelRandomSwitch(Context context) {

		AlarmManager am = (AlarmManager) context.getSystemService("alarm");

		Intent intent = new Intent("com.qihoo360.launcher.screenlock.switch");

		PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, 0x8000000);

		am.cancel(pi);

		putInt(context, "random_switch_mode", 0);

	}

	/**
	 * 0 means random switching is off, the value cancelRandomSwitch stores.
	 */
	public static int getRandomSwitchMode(Context context) {

		return getInt2(context, "random_switch_mode", 0);

	}

	public static void setRandomSwitchMode(Context context, int mode) {

		putInt(context, "random_switch_mode", mode);

		putInt(context, "last_random_switch_mode", mode);

	}

	public static int getLastRandomSwitchMode(Context context) {

		return getInt2(context, "last_random_switch_mode", 0);

	}

	public static void setDelayLockState(Context context, int state) {

		putInt(context, "delay_lock_all_state", state);

	}

	/**
	 * The delay-lock state and time default to 0 and the app list to an empty string when never
	 * stored.
	 */
	public static int getDelayLockState(Context context) {

		return getInt2(context, "delay_lock_all_state", 0);

	}

	public static String getDelayLockAppList(Context context) {

		return getStringOrDefault(context, "delay_lock_app_list", "");

	}

	public static void setDelayLockTime(Context context, int time) {

		putInt(context, "delay_lock_time", time);

	}

	public static int getDelayLockTime(Context context) {

		return getInt2(context, "delay_lock_time", 0);

	}

	/**
	 * Maps known action names to drawables and returns 0 for null or unknown names, so callers
	 * check for 0 before using the result as a resource id.
	 */
	public static int getActionIcon(String action) {

		int iconId = 0;

		if ("unlock".equals(action))
			iconId = R.drawable.action_unlock;

		else if ("themesetting".equals(action))
			iconId = R.drawable.action_themesetting;

		else if ("dial".equals(action))
			iconId = R.drawable.action_phone;

		else if ("view_sms".equals(action))
			iconId = R.drawable.action_sms;

		else if ("launch_camera".equals(action))
			iconId = R.drawable.action_camera;

		else if ("launch_browser".equals(action))
			iconId = R.drawable.action_browser;

		else if ("toggle_flashlight".equals(action))
			iconId = R.drawable.action_flashlight;

		else if ("publish_photo".equals(action))
			iconId = R.drawable.action_capture;

		else if ("publish_status".equals(action))
			iconId = R.drawable.action_share;

		return iconId;

	}

	/**
	 * Gives the same drawable as getActionIcon for every action name, including 0 for unknown
	 * ones.
	 */
	public static int getActionIconAlt(String action) {

		int iconId = 0;
		if ("unlock".equals(action))
			iconId = R.drawable.action_unlock;
		else if ("themesetting".equals(action))
			iconId = R.drawable.action_themesetting;
		else if ("dial".equals(action))
			iconId = R.drawable.action_phone;
		else if ("view_sms".equals(action))
			iconId = R.drawable.action_sms;
		else if ("launch_camera".equals(action))
			iconId = R.drawable.action_camera;
		else if ("launch_browser".equals(action))
			iconId = R.drawable.action_browser;
		else if ("toggle_flashlight".equals(action))
			iconId = R.drawable.action_flashlight;
		else if ("publish_photo".equals(action))
			iconId = R.drawable.action_capture;
		else if ("publish_status".equals(action))
			iconId = R.drawable.action_share;
		return iconId;

	}

	/**
	 * Compares the fully qualified class names of all running services reported by
	 * getRunningServices; an empty list or no match gives false.
	 */
	public static boolean isServiceRunning(Context mContext, String className) {

		boolean isRunning = false;

		ActivityManager activityManager = (ActivityManager) mContext.getSystemService("activity");

		List serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

		if (serviceList.size() <= 0)
			return false;

		for (int i = 0; i < serviceList.size(); i++)

			if (((ActivityManager.RunningServiceInfo) serviceList.get(i)).service.getClassName().equals(className))
				return true;

		return isRunning;
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {

		// The cast to T is unchecked and erased, so the original Throwable leaves unchanged; the
		// RuntimeException return type only lets callers write throw sneakyThrow(t), so the
		// compiler sees that path end.
		throw (T) thrown;

	}
}
