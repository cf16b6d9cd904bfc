/*
 * A Handler that holds the category list activity. handleMessage only defers to the base Handler,
 * so it adds no message handling of its own.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperOnlineCategoryListActivity;

public class CategoryListHandler extends Handler {

	final WallpaperOnlineCategoryListActivity activity;

	public CategoryListHandler(WallpaperOnlineCategoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
