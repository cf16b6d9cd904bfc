package unnamed;

import java.util.Observable;

/**
 * Observers of the touch; reset() tells them the touch has ended.
 */
public class TouchState extends Observable {

    public void reset() {
        setChanged();
        notifyObservers();
    }
}
