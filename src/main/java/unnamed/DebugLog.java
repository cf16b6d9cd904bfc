/*
 * Static logging wrapper that one global flag can switch off; each message is prefixed with the
 * thread name and a seconds counter.
 */
package unnamed;

import android.util.Log;

public class DebugLog {

	private static boolean	enabled	= true;

	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static void info(String tag, String msg) {
		print(tag, msg, Log.INFO);
	}

	public static void error(String tag, String msg) {
		print(tag, msg, Log.ERROR);
	}

	public static void debug(String tag, String msg) {
		print(tag, msg, Log.DEBUG);
	}

	private static void print(String tag, String msg, int level) {
		if (enabled) {
			// Keeps the last three digits of the epoch second, e.g. 12345678 ms gives 12345 s,
			// printed as 345.
			long second = (System.currentTimeMillis() / 1000) % 1000;
			Log.println(level, tag,
					"[" + Thread.currentThread().getName() + "] @" + second
							+ " " + msg);
		}
	}

}
