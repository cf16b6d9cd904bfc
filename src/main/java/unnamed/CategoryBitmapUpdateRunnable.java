/*
 * Stores a loaded cover bitmap on the category at the task's position, then refreshes the adapter
 * only when that row is on screen.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperOnlineCategoryListActivity;

class CategoryBitmapUpdateRunnable implements Runnable {
	final CategoryBitmapTask owner;
	final Bitmap bitmap;
	
	CategoryBitmapUpdateRunnable(CategoryBitmapTask owner, Bitmap bitmap){
		this.owner = owner;
		this.bitmap = bitmap;
	}
	
	public void run() {
		((CategoryItem) WallpaperOnlineCategoryListActivity.getCategories(owner.owner.activity)
				.get(owner.position)).setThumbnail(bitmap);

		// The row range check uses inclusive bounds: with rows 3 to 8 visible, position 5 triggers
		// a refresh and position 12 does not. Rows off screen pick up the stored bitmap the next
		// time getView draws them.
		if (owner.position <= owner.owner.activity.categoryList
				.getLastVisiblePosition()
				&& owner.position >= owner.owner.activity.categoryList
						.getFirstVisiblePosition()) {
			((CategoryAdapter) owner.owner.activity.categoryList
					.getAdapter()).notifyDataSetChanged();
		}
	}
}
