/*
 * Loads more wallpapers for the activity's category in the background, then reports the result to
 * the activity and re-enables scrolling. It first reads the wallpaper id of the last loaded item.
 * Only when that id is null or empty does it advance the page and call loadCategory, which gives 1
 * on success and 0 on a false return or any exception. A non-empty id gives 1 without loading
 * anything.
 */
package unnamed;

import android.os.AsyncTask;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperOnlineActivity;

/**
 * 加载更多壁纸.
 * 
 */
public class WallpaperApplyTask extends AsyncTask {

	protected void showApplyResult(Integer result) {
		WallpaperOnlineActivity.onLoadMoreResult(activity, result.intValue());
		// Scrolling is re-enabled after the result is handled, whether the load succeeded or not.
		WallpaperOnlineActivity.getScrollView(activity).setScrollEnabled(true);
	}

	protected Integer applyWallpaper(String... params) {
		Integer result;
		// The data manager must hold at least one item; with an empty list, get(size - 1) throws
		// IndexOutOfBoundsException on the background thread.
		String currentMax = ((WallpaperInfo) WallpaperOnlineActivity.getDataManager(activity).getItems()
				.get(WallpaperOnlineActivity.getDataManager(activity).getItems().size() - 1))
				.getWallpaperId();
		if (currentMax == null || "".equals(currentMax)) {
			int page = WallpaperOnlineActivity.nextPage(activity);
			try {
				// This passes true as the fourth argument, where WallpaperLoadTask2 passes false
				// for the same call.
				if (WallpaperListLoader.getInstance().loadCategory(activity,
						WallpaperOnlineActivity.getDataManager(activity), page, true,
						WallpaperOnlineActivity.getCategory(activity))) {
					result = 1;
				} else {
					result = 0;
				}
			} catch (WallpaperException e) {
				result = 0;
			} catch (Exception e) {
				e.printStackTrace();
				result = 0;
			}
		} else {
			WallpaperOnlineActivity.getPage(activity);
			result = 1;
		}

		return result;
	}
	
	final WallpaperOnlineActivity activity;
	
	private WallpaperApplyTask(WallpaperOnlineActivity activity){
		this.activity = activity;
	}
	
	public WallpaperApplyTask(WallpaperOnlineActivity activity,
			WallpaperOnlineCloseListener wallpaperOnlineCloseListener) {
		this(activity);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return applyWallpaper((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showApplyResult((Integer)result);
	}

}
