package unnamed;

import android.view.MotionEvent;

/**
 * A move of the finger, with the distance from the previous move.
 */
public class DragEvent extends TouchEvent {
    private final float deltaX;
    private final float deltaY;

    public DragEvent(MotionEvent event, float deltaX, float deltaY) {
        super(event);
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    public float getDeltaX() {
        return deltaX;
    }

    public float getDeltaY() {
        return deltaY;
    }
}
