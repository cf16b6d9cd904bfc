/*
 * Runnable posted on a panel long press; expands its FloatWindow.
 */
package unnamed;

class LongPressTask implements Runnable {
	final FloatWindow owner;

	LongPressTask(FloatWindow fw) {
		owner = fw;
	}

	@Override
	public void run() {
		owner.expandAfterLongPress();
	}
}
