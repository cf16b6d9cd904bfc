/*
 * Keeps the registered time triggers by name in a singleton and feeds them clock ticks. addTrigger
 * registers a trigger, and startChecking launches a TriggerThread that calls dispatchTime with
 * each snapshot. controlTrigger starts or stops a countdown by name, and release clears the map,
 * interrupts the thread and drops the singleton.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 触发器管理
 */
public class TriggerManager {
	static TriggerManager instance;
	public static Object lock = new Object();
	/**
	 * Keyed by trigger name, so a second trigger with the same name replaces the first; the map is
	 * created on the first add.
	 */
	private HashMap triggers;
	private TriggerThread thread;
	/**
	 * Once a persistent trigger sets it, nothing here clears it, which keeps TriggerThread polling
	 * instead of waiting.
	 */
	boolean hasPersistentTrigger = false;

	public static TriggerManager getInstance() {
		if (instance == null) {
			instance = new TriggerManager();
		}
		return instance;
	}

	private TriggerManager() {
		thread = null;
		lock = new Object();
	}

	public synchronized void addTrigger(TimeTrigger timetrigger) {

		do {
			if (timetrigger == null) {
				break;
			}
			if (triggers == null) {
				triggers = new HashMap();
			}
			Log.v("time_trigger",
					(new StringBuilder()).append("add time trigger:")
							.append(timetrigger.getName()).toString());
			triggers.put(timetrigger.getName(), timetrigger);
			if (timetrigger.isPersistent()) {
				hasPersistentTrigger = true;
			}
		} while (false);
	}

	public synchronized void dispatchTime(TimeSnapshot timesnapshot) {
		do {
			if (triggers == null) {
				break;
			}
			TimeTrigger timetrigger;
			// onTime runs in the loop's update clause, once for each fetched trigger, while this
			// method holds the manager's monitor.
			for (Iterator iterator = triggers.keySet().iterator(); iterator
					.hasNext(); timetrigger.onTime(timesnapshot)) {
				String name = (String) iterator.next();
				timetrigger = (TimeTrigger) triggers.get(name);
			}
		} while (false);
	}

	public static void controlTrigger(String name, String command) {
		do {
			TimeTrigger timetrigger;
			do {
				if (instance == null || instance.triggers == null)
					break;
				timetrigger = (TimeTrigger) instance.triggers.get(name);
				if (timetrigger == null)
					break;
				if (command.equals("start")) {
					timetrigger.startCountDown();
					break;
				}
				if (command.equals("stop")) {
					timetrigger.stopCountDown();
				}
			} while (false);
		} while (false);
	}

	public static void startChecking() {

		do {
			// Without any added trigger, no thread is started.
			if (instance == null || instance.triggers == null) {
				break;
			}
			instance.thread = new TriggerThread(instance);
			instance.thread.start();
		} while (false);
	}

	public static void release() {
		do {
			if (instance != null) {
				synchronized (instance) {
					if (instance.triggers != null) {
						instance.triggers.clear();
						instance.triggers = null;
					}
				}
				if (instance.thread != null) {
					instance.thread.interrupt();
				}
			}
		} while (false);
		instance = null;
	}

}
