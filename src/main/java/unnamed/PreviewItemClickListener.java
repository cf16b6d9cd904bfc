/*
 * Item click on the full-screen preview ends it with result code 2 and the clicked position in the
 * pos extra, so the caller learns which preview was chosen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.launcher.screenlock.center.local.PreviewFullScreen;

public class PreviewItemClickListener implements AdapterView.OnItemClickListener {
    public PreviewItemClickListener(PreviewFullScreen a) {
        this.screen = a;
    }

    final PreviewFullScreen screen;

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("pos", position);
        screen.setResult(2, intent);
        screen.finish();
    }
}
