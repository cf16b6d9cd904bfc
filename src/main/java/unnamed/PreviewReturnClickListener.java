/*
 * Finishes the given preview activity on every click of the view it is set on, and keeps no other
 * state.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.view.BasePreviewActivity;

public class PreviewReturnClickListener implements View.OnClickListener {

    final BasePreviewActivity activity;

    public PreviewReturnClickListener(BasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
