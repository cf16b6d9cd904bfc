/*
 * Handles a tap on a preview thumbnail whose id is its global index. If the id differs from the
 * activity's current position, it moves the selected state from the previous detail view to this
 * view. It then refreshes the activity, updates the preview for that index and records this view
 * as the detail view.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.view.BasePreviewActivity;

class PreviewGridTouchListener extends ViewClickCallback {
	final PreviewThumbnailGrid grid;

	PreviewGridTouchListener(PreviewThumbnailGrid previewThumbnailGrid) {
		grid = previewThumbnailGrid;
	}

	@Override
	public void onTap(View view) {
		if (view.getId() != grid.activity.currentPosition) {
			if (BasePreviewActivity.getDetailView(grid.activity) != null) {
				BasePreviewActivity.getDetailView(grid.activity).setSelected(false);
			}
			view.setSelected(true);
			grid.activity.refreshContent();
			grid.activity.updatePreview(view.getId());

			BasePreviewActivity.setDetailView(grid.activity, view);
		}
	}
}
