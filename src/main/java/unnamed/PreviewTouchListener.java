/*
 * A touch on the preview finishes it once the finger lifts, returning result 2 with the last
 * position that PreviewSelectListener saved.
 */
package unnamed;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.launcher.screenlock.center.local.PreviewFullScreen;

public class PreviewTouchListener implements View.OnTouchListener {
    public PreviewTouchListener(PreviewFullScreen a) {
        this.screen = a;
    }

    final PreviewFullScreen screen;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Intent intent = new Intent();
            intent.putExtra("pos", PreviewFullScreen.getPosition(screen));
            screen.setResult(2, intent);
            screen.finish();
        }
        // Returning false does not consume the event, so the view's own touch handling still runs.
        return false;
    }
}
