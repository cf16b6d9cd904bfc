/*
 * Runs the time-trigger loop: dispatch a fresh TimeSnapshot, wait on TriggerManager.lock until
 * notified unless persistent triggers exist and LockScreenService.triggerImmediately is off, then
 * sleep 100 ms. An interrupt or a released manager ends the loop.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.LockScreenService;

class TriggerThread extends Thread {
	final TriggerManager owner;

	TriggerThread(TriggerManager triggermanager) {
		owner = triggermanager;
	}

	@Override
	public void run() {
		do {
			TimeSnapshot timesnapshot = new TimeSnapshot();
			owner.dispatchTime(timesnapshot);
			try {
				if (TriggerManager.instance == null)
					break;
				synchronized (TriggerManager.lock) {
					if (LockScreenService.triggerImmediately)
						TriggerManager.lock.wait();
					else if (!TriggerManager.instance.hasPersistentTrigger)
						TriggerManager.lock.wait();

				}
				Thread.sleep(100L);
				continue;
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
				break;
			}
		} while (true);
	}
}
