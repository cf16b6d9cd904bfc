package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports a finished touch (ACTION_UP) on a view as a tap.
 */
public abstract class ViewClickCallback implements View.OnTouchListener {
    public abstract void onTap(View view);

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onTap(view);
        }
        return true;
    }
}
