/*
 * When run, adds one CategoryItem, built from the parsed cover URL, name, wallpaper count and id,
 * to the activity's category list. CategoryLoadTask posts it to the activity handler instead of
 * changing the list from its background thread.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperOnlineCategoryListActivity;

class CategoryAddRunnable implements Runnable {
	final CategoryLoadTask owner;
	final String coverUrl;
	final String name;
	final String wallpaperCount;
	final String categoryId;
	
	CategoryAddRunnable(CategoryLoadTask owner, String coverUrl, String name, String wallpaperCount, String categoryId){
		this.owner = owner;
		this.coverUrl = coverUrl;
		this.name = name;
		this.wallpaperCount = wallpaperCount;
		this.categoryId = categoryId;
	}
	
	public void run() {
		WallpaperOnlineCategoryListActivity.getCategories(owner.activity).add(
				new CategoryItem(coverUrl,name,wallpaperCount,categoryId));
	}
}
