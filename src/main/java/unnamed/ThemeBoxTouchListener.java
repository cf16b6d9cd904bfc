/*
 * Gives an image box pressed feedback by swapping its background: the pressed box drawable on
 * finger down, and the normal box drawable on up or cancel.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;

public class ThemeBoxTouchListener implements View.OnTouchListener {

    final SettingThemeActivity activity;
    /**
     * The background change goes to this stored view; the touched view passed to onTouch is not
     * used.
     */
    final ImageView view;

    public ThemeBoxTouchListener(final SettingThemeActivity activity, final ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundResource(R.drawable.setup_pic_box_pressed);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundResource(R.drawable.setup_custom_pic_box_normal);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setBackgroundResource(R.drawable.setup_custom_pic_box_normal);
        }
        // Returning false leaves the event unconsumed, so the touched view's own click handling
        // still runs.
        return false;
    }
}
