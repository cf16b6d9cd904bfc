/*
 * Linear tween of one owner value from a start to an end over a duration, with progress tracked by
 * the owner's forceRedraw flag. start records the timing and picks value index 2 for forward runs
 * or 3 for reverse ones. update then writes the interpolated value on each call until the duration
 * passes, writes the end value, clears the flag and reports the direction through onFocusChange.
 * cancel clears the flag early and gives the same report, but only while a tween is running.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

class TweenAnimator {
	
	private long duration;
	private long startedAt;
	private int state;
	final BaseElement owner;
	private float endValue;
	private float startValue;
	
	private boolean forward;
	
	TweenAnimator(BaseElement host){
		owner = host;
		state = 2;
	}
	
	public void start(long duration, float startValue, float endValue, boolean forward){
		this.duration = duration;
		this.startValue = startValue;
		this.endValue = endValue;
		this.forward = forward;
		
		if(!forward){
			// Index 3 is written for reverse starts; forward starts write index 2.
			state = 3;
		}else{
			state = 2;
		}
		
		startedAt = (long) ParameterContainer.getValueAt(1);
		this.owner.dirty = true;
		LockScreenActivity.releaseWait();
		owner.forceRedraw=true;
	}
	
	public void update(){
		if(owner.forceRedraw){
			long now = (long) ParameterContainer.getValueAt(1);
			long delta = now-startedAt;
			if(delta<duration){
				// For example, start 0, end 1, duration 200 and delta 50 give 0.25; a zero
				// duration goes straight to the end value.
				this.owner.setValue(state, startValue+(endValue-startValue)*delta/duration);
			}else{
				this.owner.setValue(state, endValue);
				owner.forceRedraw = false;
				this.owner.onFocusChange(forward);
			}
		}
	}
	
	public void cancel(){
		if(owner.forceRedraw){
			owner.forceRedraw = false;
			owner.onFocusChange(forward);
		}
	}
}
