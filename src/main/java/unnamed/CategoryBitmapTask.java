/*
 * Loads the cover bitmap for one category on an executor thread, then posts a
 * CategoryBitmapUpdateRunnable with the bitmap and the row position to the activity handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperOnlineCategoryListActivity;

class CategoryBitmapTask implements Runnable {
	final CategoryLoadTask owner;
	final String coverUrl;
	final int position;
	
	CategoryBitmapTask(CategoryLoadTask owner, String coverUrl, int position){
		this.owner = owner;
		this.coverUrl = coverUrl;
		this.position = position;
	}
	
	public void run() {
		// 异步加载缩略图
		Bitmap bitmap = WallpaperOnlineCategoryListActivity.loadBitmap(owner.activity, coverUrl);
		// A null bitmap is only logged and is still posted, so the item's thumbnail is then set to
		// null.
		if (bitmap == null) 
			Log.d("WallpaperOnlineCategoryListActivity",
					"get bitmap is null : " + coverUrl);

		WallpaperOnlineCategoryListActivity.getHandler(owner.activity).post(
				new CategoryBitmapUpdateRunnable(this, bitmap));
	}
}
