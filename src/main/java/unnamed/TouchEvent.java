package unnamed;

import android.view.MotionEvent;

/**
 * A touch on the lock layer, as passed to the items.
 */
public class TouchEvent {
    private final MotionEvent event;

    public TouchEvent(MotionEvent event) {
        this.event = event;
    }

    public float getX() {
        return event.getX();
    }

    public float getY() {
        return event.getY();
    }

    public MotionEvent getMotionEvent() {
        return event;
    }
}
