/*
 * Moves one owner value linearly from start to end over a duration, timed by ParameterContainer
 * value 1. start marks the owner dirty and wakes the render wait, and update is then called once
 * per frame.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

class SlideAnimator {
	private int targetSide;
	private float startValue;
	private float endValue;
	private long startTime;
	private long durationMs;
	private boolean inverse;
	private boolean running;
	final ShortcutBar owner;
	
	SlideAnimator(ShortcutBar context) {
		owner = context;
		targetSide = 2;
	}
	
	public void start(long ms, float start, float dest, boolean inverse) {
		
		this.durationMs = ms;
		this.startValue = start;
		this.endValue = dest;
		this.inverse = inverse;
		// The target stays value 2 unless a start call passes false, which switches it to value 3
		// for good.
		if(!inverse) {
			targetSide = 3;
		}
		startTime = (long) ParameterContainer.getValueAt(1);
		
		owner.dirty = true;
		LockScreenActivity.releaseWait();
		
		running = true;
	}
	
	public void update() {
		if (running) {
			long curTime = (long) ParameterContainer.getValueAt(1);
			long deltaTime = curTime - startTime;
			
			if (deltaTime < durationMs) {
				// Example: a 250 ms slide from −286.5 to 313.5 gives 13.5 at 125 ms.
				owner.setValue(targetSide, startValue + (endValue - startValue) * deltaTime / durationMs);
			} else {
				owner.setValue(targetSide, endValue);
				running = false;
			}
		}
	}
	
}
