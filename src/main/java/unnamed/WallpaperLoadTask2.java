/*
 * Loads a page of wallpapers for the activity's current category on a background thread. It always
 * advances the page with nextPage before calling loadCategory, so onLoadResult receives 1 on
 * success and 0 when loadCategory returns false or throws any exception.
 */
package unnamed;

import android.os.AsyncTask;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperOnlineActivity;

/**
 * 加载壁纸.
 * 
 */
public class WallpaperLoadTask2 extends AsyncTask{

	final WallpaperOnlineActivity activity;
	
	private WallpaperLoadTask2(WallpaperOnlineActivity activity){
		this.activity = activity;
	}
	
	public WallpaperLoadTask2(WallpaperOnlineActivity activity,
			WallpaperOnlineCloseListener wallpaperOnlineCloseListener) {
		this(activity);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return loadWallpaper((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showLoadResult((Integer)result);
	}

	protected Integer loadWallpaper(String... params) {
		Integer result;
		try {
			if (WallpaperListLoader.getInstance().loadCategory(activity,
					WallpaperOnlineActivity.getDataManager(activity),
					WallpaperOnlineActivity.nextPage(activity), false,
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

		return result;
	}
	
	/**
	 * The scroll view's pull state is reset before the result is handed to the activity, whether
	 * the load succeeded or not.
	 */
	protected void showLoadResult(Integer result) {
		WallpaperOnlineActivity.getScrollView(activity).resetPullState();
		WallpaperOnlineActivity.onLoadResult(activity, result.intValue());
	}

}
