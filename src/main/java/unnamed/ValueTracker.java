package unnamed;

import java.util.Observable;

/**
 * Observers of one value slot of an item (or of its animations).
 */
public class ValueTracker extends Observable {

    /**
     * Notifies the observers; duration is passed on as the argument.
     */
    public void trigger(int duration) {
        setChanged();
        notifyObservers(Integer.valueOf(duration));
    }
}
