/*
 * Fetches a JSON array of categories on a background thread and clears the activity's category
 * list. For each element it then posts a CategoryAddRunnable to the activity handler and queues a
 * CategoryBitmapTask on the activity executor to load the cover. onPreExecute shows a spinning
 * loading view and hides the list and the error page. The first published progress swaps the
 * loader for the list. onPostExecute shows an error message when parsing returns false.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperOnlineCategoryListActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类列表加载异步线程.
 * 
 */
public class CategoryLoadTask extends AsyncTask{

	final WallpaperOnlineCategoryListActivity activity;
	private WeakReference activityRef;
	
	/**
	 * The first argument is kept as a strong reference for the static accessors. The second is
	 * held only through a WeakReference, which is checked before the UI work in onPreExecute,
	 * updateProgress and showError.
	 */
	public CategoryLoadTask(WallpaperOnlineCategoryListActivity activity,
			WallpaperOnlineCategoryListActivity activity2) {
		this.activity = activity;
		activityRef = new WeakReference<Activity>(activity2);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		// The execute arguments must be a String array, because the Object[] is cast to String[].
		// Only the first URL is fetched.
		return parseCategories((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showError((Boolean)result);
	}
	
	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((Void[])values);
	}

	protected Boolean parseCategories(String... urls) {
		Boolean result;
		// When content is null or empty, parsing is skipped and the task reports failure. Each
		// failing path clears the loading flag.
		String content = DeviceInfo.fetchWithProxy(urls[0]);
		if (null != content && !"".equals(content)) {
			try {
				JSONArray items = new JSONArray(content);
				// 清空数据
				WallpaperOnlineCategoryListActivity.getCategories(activity).clear();
				for (int i = 0; i < items.length(); i++) {
					// getString throws JSONException when a key is missing, which aborts the rest
					// of the loop through the catch below.
					JSONObject obj = (JSONObject) items.get(i);
					final String cover = obj.getString("cover");
					final String name = obj.getString("name");
					final String wallpapernum = obj
							.getString("num_wallpapers");
					final String id = obj.getString("category_id");
					WallpaperOnlineCategoryListActivity.getHandler(activity).post(new CategoryAddRunnable(this, cover, name, wallpapernum, id));
					// This runs for every element. The first onProgressUpdate hides the loading
					// view, and each later one only refreshes the adapter.
					WallpaperOnlineCategoryListActivity.setLoadingCategories(activity, false);
					publishProgress(new Void[0]);

					// 异步加载缩略图
					WallpaperOnlineCategoryListActivity.getExecutor(activity).execute(new CategoryBitmapTask(this, cover, i));
				}
			} catch (JSONException e) {
				// Items already posted before a malformed element stay in the list, but the task
				// still returns false and shows the error.
				WallpaperOnlineCategoryListActivity.setLoadingCategories(activity, false);
				Log.d("WallpaperOnlineCategoryListActivity",
						"JSONException : " + e.getMessage());
				return false;
			} catch (RejectedExecutionException e) {
				// If the executor refuses a bitmap task, the loop ends the same way as on a parse
				// error and returns false.
				WallpaperOnlineCategoryListActivity.setLoadingCategories(activity, false);
				Log.e("WallpaperOnlineCategoryListActivity",
						"RejectedExecutionException : " + e.getMessage());
				return false;
			}
			// An empty array also yields true. In that case no progress is ever published, so the
			// loading view is not swapped for the list and the loading flag is not changed here.
			result = true;
		} else {
			WallpaperOnlineCategoryListActivity.setLoadingCategories(activity, false);
			result = false;
		}
		
		return result;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	protected void showError(Boolean result) {
		// The weak reference decides whether the error is shown, while the error flag is set
		// through the strong reference.
		WallpaperOnlineCategoryListActivity activity = (WallpaperOnlineCategoryListActivity) activityRef.get();
		if (!(Boolean)result && activity != null) {
			WallpaperOnlineCategoryListActivity.setHasError(this.activity, true);
			WallpaperOnlineCategoryListActivity
					.displayError(activity, activity.getString(R.string.failed));
		}
	}
	
	@Override
	protected void onPreExecute() {
		Activity activity = (Activity) activityRef.get();
		// The spin and visibility changes happen only when the activity is still reachable and
		// both loading views exist. Otherwise all views are left as they are.
		if (activity != null && WallpaperOnlineCategoryListActivity.getLoadingView(this.activity) != null
				&& WallpaperOnlineCategoryListActivity.getLoadingImage(this.activity) != null) {
			Animation animation = AnimationUtils.loadAnimation(activity,
					R.anim.rotate);

			WallpaperOnlineCategoryListActivity.getLoadingImage(this.activity).startAnimation(animation);
			WallpaperOnlineCategoryListActivity.getLoadingView(this.activity).setVisibility(View.VISIBLE);
			this.activity.categoryList.setVisibility(View.GONE);
			WallpaperOnlineCategoryListActivity.getErrorPage(this.activity).setVisibility(View.GONE);
		}
	}

	protected void updateProgress(Void... values) {
		// Only the first update after onPreExecute finds the loading view visible, so only that
		// one stops the spin and reveals the list.
		if (activityRef.get() != null
				&& WallpaperOnlineCategoryListActivity.getLoadingView(activity) != null
				&& WallpaperOnlineCategoryListActivity.getLoadingView(activity).getVisibility() == View.VISIBLE
				&& WallpaperOnlineCategoryListActivity.getLoadingImage(activity) != null) {
			WallpaperOnlineCategoryListActivity.getLoadingImage(activity).clearAnimation();
			WallpaperOnlineCategoryListActivity.getLoadingView(activity).setVisibility(View.GONE);
			activity.categoryList.setVisibility(View.VISIBLE);
		}
		// The adapter refresh goes through the strong reference, so it runs even when the weak
		// reference has been cleared.
		CategoryAdapter adapter = (CategoryAdapter) activity.categoryList
				.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
