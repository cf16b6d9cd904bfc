/*
 * Click handler that asks the preview activity to clear the detail for the item its data iterator
 * currently points at.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.view.BasePreviewActivity;

public class PreviewActionClickListener implements View.OnClickListener {

    final BasePreviewActivity activity;

    public PreviewActionClickListener(BasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onDetailCleared(activity.dataIterator.getCurrentItem());
    }
}
