package unnamed;

import java.util.Observable;

/**
 * Observers of one ParameterContainer value slot.
 */
public class ObservableSlot extends Observable {

    public void notifyChanged(int arg) {
        setChanged();
        notifyObservers(Integer.valueOf(arg));
    }
}
