/*
 * Reloads the target ImageElement from its template loader, with a full drawable update, on each
 * notification from the observed loader.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class ImageObserver implements Observer {
	final ImageElement owner;

	ImageElement target;

	public ImageObserver(ImageElement  ele,ImageElement ele2){
		owner=ele;
		target=ele2;
	}


	@Override
	public void update(Observable observable, Object obj) {
		target.reloadFromLoader(true);
	}

}
