/*
 * Base class for screen effects. Subclasses draw and handle touch, and may override the attach,
 * detach and release hooks, which do nothing here. Start and stop requests go through one static
 * listener, so startEffect and stopEffect reach only the last one set and do nothing before any is
 * set; running is left for subclasses to set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class ScreenEffect implements EffectListener {

    /**
     * Shared by every instance; each setListener call replaces the earlier listener.
     */
    protected static EffectListener listener = null;
    protected boolean running = false;

    /**
     * Both arguments are ignored here.
     */
    public ScreenEffect(Context context, LockLayerSurface container) {
    }

    public boolean isRunning() {
        return running;
    }

    public abstract void onTouch(MotionEvent event, BaseElement element);

    public abstract void draw(Canvas canvas);

    public void attachView(BaseElement element, Animator anim) {
    }

    public void detachView(BaseElement element, Animator anim) {
    }

    public void release() {
    }

    public static void startEffect(String data) {
        if (listener != null) {
            listener.onEffectStart(data);
        }
    }

    public static void stopEffect() {
        if (listener != null) {
            listener.onEffectStop();
        }
    }

    protected static void setListener(EffectListener l) {
        listener = l;
    }
}
