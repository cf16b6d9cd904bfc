/*
 * Keeps the selected preview's position on the screen, where PreviewTouchListener reads it back
 * when the user lifts a finger; clearing the selection changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.launcher.screenlock.center.local.PreviewFullScreen;

public class PreviewSelectListener implements AdapterView.OnItemSelectedListener {
    public PreviewSelectListener(PreviewFullScreen a) {
        this.screen = a;
    }

    final PreviewFullScreen screen;

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        PreviewFullScreen.setPosition(screen, position);
    }

    @Override
    public void onNothingSelected(AdapterView parent) {}
}
