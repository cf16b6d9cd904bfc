/*
 * Observer that, when notified, has the target image re-render its template for the stored state
 * index with notification on; it ignores the observable and the data.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class ImageStateObserver implements Observer{

	final LockScreenImage owner;
	
	int index;
	
	LockScreenImage target;
	
	public ImageStateObserver(LockScreenImage owner, int stateId, LockScreenImage target){
		this.owner = owner;
		index = stateId;
		this.target = target;
	}

	@Override
	public void update(Observable observable, Object data) {
		
		target.refreshState(index, true);
	}

}
