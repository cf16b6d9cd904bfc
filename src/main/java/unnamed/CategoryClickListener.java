/*
 * Opens WallpaperOnlineActivity for the tapped category, passing the item's category id as
 * "category_dominname" and its name as "title". The click position indexes the activity's category
 * list directly, so that list must be in the same order as the adapter's rows.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperOnlineActivity;
import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperOnlineCategoryListActivity;

/**
 * 分类列表点击事件.
 * 
 */
public class CategoryClickListener implements AdapterView.OnItemClickListener {

	final WallpaperOnlineCategoryListActivity activity;

	public CategoryClickListener(WallpaperOnlineCategoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		CategoryItem item = (CategoryItem) WallpaperOnlineCategoryListActivity
				.getCategories(activity).get(position);
		String title = item.getName();
		String categoryDominName = item.getCategoryId();

		Intent intent = new Intent();
		intent.setClass(activity, WallpaperOnlineActivity.class);
		intent.putExtra("category_dominname",
				categoryDominName);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}

}
