package unnamed;

import java.util.Observable;

/**
 * Tells its observers the current time; ClockWidget reads the TimeSnapshot argument.
 */
public class StateObservable extends Observable {

    public void update(TimeSnapshot snapshot) {
        setChanged();
        notifyObservers(snapshot);
    }
}
