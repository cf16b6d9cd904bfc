/*
 * Recomputes the preview activity's page count at four items per page whenever its data changes;
 * the range and start position are ignored.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.view.BasePreviewActivity;

public class PreviewPageCountListener implements DataChangeListener {

    final BasePreviewActivity activity;

    public PreviewPageCountListener(BasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged(int range, int startPosition) {
        int size = activity.dataIterator.getCount();
        // Ceiling of size / 4: 9 items give 3 pages, 8 give 2, 0 give 0.
        activity.pageCount = size % 4 == 0 ? size / 4 : size / 4 + 1;
    }
}
