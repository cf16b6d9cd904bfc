/*
 * Puts a loaded cached preview file of non-local data into its image view over a transparent
 * background. When the bitmap is null or recycled, it removes the view's tag from the shared
 * loadingTags map and shows the grid placeholder. A successful load leaves the tag registered.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.R;

class ServerThumbnailLoadCallback extends AsyncImageLoader {
	final PreviewThumbnailGrid grid;

	ServerThumbnailLoadCallback(PreviewThumbnailGrid previewThumbnailGrid) {
		grid = previewThumbnailGrid;
	}

	@Override
	protected void onImageLoaded(String s, ImageView imageview, Bitmap bitmap, 
			ImageLoadInfo imageloadinfo) {
		
		if (bitmap != null && !bitmap.isRecycled()) {
			imageview.setImageBitmap(bitmap);
			imageview.setBackgroundColor(grid.activity.getResources().getColor(R.color.transparent));
		} else {
			String prevTag = (String) imageview.getTag();
			if (prevTag != null && prevTag.trim().length() != 0) {
				AsyncImageLoader.loadingTags.remove(prevTag);
			}
			imageview.setImageResource(R.drawable.grid_bg);
			imageview.setBackgroundColor(grid.activity.getResources().getColor(R.color.transparent));
		}
	}
}
