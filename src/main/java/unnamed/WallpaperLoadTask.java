/*
 * Loads the local wallpaper list off the UI thread: queryWallpapers reads rows from the wallpaper
 * provider, turns each usable row into a LocalWallpaper, deletes rows whose files or preset
 * entries no longer exist, and hands the list to the activity's wallpaper store. The result, 1
 * when at least one wallpaper was loaded and 0 otherwise, reaches dispatchGalleryResult on the UI
 * thread through onPostExecute. The query reads the activity's wallpaper-changed flag, and a
 * delete clears its ready flag, which LocalWallpaperObserver checks.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;
import com.qihoo360.launcher.screenlock.flywallpaper.activity.LocalWallpaperActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WallpaperLoadTask extends AsyncTask {
	
	final LocalWallpaperActivity activity;
	/**
	 * The Activity is held weakly; once it has been collected the query returns 0 without touching
	 * the provider.
	 */
	private WeakReference activityRef;
	
	@Override
	protected Object doInBackground(Object[] params) {
		return queryWallpapers((String[]) params);
	}
	@Override
	protected void onPostExecute(Object result) {
		showResult((Integer) result);
	}
	
	public WallpaperLoadTask(LocalWallpaperActivity localWallpaperActivity, Activity activity) {
		this.activity = localWallpaperActivity;
		activityRef = new WeakReference(activity);
	}

	protected Integer queryWallpapers(String... params) {
		Activity activity = (Activity) activityRef.get();
        if (activity == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            // With the flag set every row is listed, otherwise only downloaded rows; both orders
            // put the current wallpaper first, then sort by last use and then by modify date,
            // newest first.
            if (LocalWallpaperActivity.isWallpaperChanged(this.activity)) {
                cursor = activity.getContentResolver().query(LocalWallpaperContract.CONTENT_URI,
                        LocalWallpaperActivity.getWallpaperColumns(), null, null,
                        "is_current DESC,lastusedate DESC,modifydate DESC");
            } else {
                cursor = activity.getContentResolver().query(LocalWallpaperContract.CONTENT_URI,
                        LocalWallpaperActivity.getWallpaperColumns(), "is_download=1", null,
                        "is_current DESC,lastusedate DESC,modifydate DESC");
            }

            // A null cursor gives result 0 and leaves the store's current list as it was.
            if (cursor == null) {
                return 0;
            }

            int loaded = 0;

            ArrayList<LocalWallpaper> wallpapers = new ArrayList<LocalWallpaper>();
            ArrayList<Long> staleIds = new ArrayList<Long>();

            ScreenMetrics screenMetrics = DeviceInfo.getInstance().getGridMetrics();
            if (cursor.moveToFirst()) {
                Resources res = activity.getResources();
                final TypedArray preset = res.obtainTypedArray(R.array.preset_wallpapers);
                final TypedArray thumbs = res.obtainTypedArray(R.array.preset_wallpaper_thumbs);

                do {
                    LocalWallpaper localInfo = new LocalWallpaper();

                    final String path = cursor.getString(2);
                    File file = null;
                    if (!TextUtils.isEmpty(path)) {
                        file = new File(path);
                    }
                    
                    // Column 6 chooses the image source: a negative value marks a wallpaper file
                    // on disk, while zero or more is an index into the preset wallpaper arrays.
                    int resId = cursor.getInt(6);

                    if (resId < 0) {
                        // A file wallpaper whose path is empty or whose file is gone is stale;
                        // continue in a do-while jumps to the moveToNext test, so the row is
                        // skipped without taking a position.
                        if (file == null || !file.exists()) {
                            collectStaleIds(staleIds, cursor);
                            continue;
                        }
                    }

                    localInfo.setModifyDate(cursor.getLong(0));
                    localInfo.setAuthor(cursor.getString(3));
                    localInfo.setPath(path);
                    
                    if (resId >= 0) {
                        // An index beyond the preset array is stale too; with 5 presets, for
                        // example, an index of 7 queues the row for deletion.
                        if (resId < preset.length()) {
                            TypedValue value = preset.peekValue(resId);
                            if (value != null) {
                                localInfo.setResId(value.resourceId);
                                TypedValue thumbValue = thumbs.peekValue(resId);
                                if (thumbValue != null) {
                                    localInfo.setThumbnailId(thumbValue.resourceId);
                                }
                            } else {
                                collectStaleIds(staleIds, cursor);
                                continue;
                            }
                        } else {
                            collectStaleIds(staleIds, cursor);
                            continue;
                        }
                    } else {
                        // File wallpapers keep the negative value as both resource id and
                        // thumbnail id.
                        localInfo.setResId(resId);
                        localInfo.setThumbnailId(resId);
                    }
                    localInfo.setThumbnailPath(cursor.getString(8));
                    //默认标题"自选壁纸"替换为本地化的标题
                    String title = cursor.getString(1);
                    // The replacement title comes from the application context's resources rather
                    // than the activity's.
                    if("自选壁纸".equals(title)){
                    	String title1 = RRLSApplication.getAppContext().getResources().getString(R.string.local_wallpaper_title);
                    	title = "" + title1;
                    }
                    localInfo.setName(title);
                    // In wallpaper modes 0, 1 and 2 no row is marked current; in any other mode a
                    // column 7 value above zero marks it.
                    int wallpaperMode = LocalWallpaperActivity.getWallpaperSettings(this.activity).getWallpaperType();
                    if (wallpaperMode == 1 ||
                            wallpaperMode == 2 ||
                                wallpaperMode == 0) {
                        localInfo.setCurrent(false);
                    } else {
                        localInfo.setCurrent(cursor.getInt(7) > 0);
                    }
                    // Positions count only kept rows, so they run 0, 1, 2 and so on even when
                    // stale rows were skipped.
                    localInfo.setPosition(loaded++);
                    final int heightPropotion = 10;
                    final int widthPropotion = 6;
                    // Multiplying before dividing keeps integer precision: a 720 pixel wide screen
                    // gives 720 * 10 / 6 = 1200.
                    int itemHeight = screenMetrics.getWidth()
                            * heightPropotion / widthPropotion;
                    localInfo.setWidth(screenMetrics.getWidth());
                    localInfo.setHeight(itemHeight);
                    wallpapers.add(localInfo);
                } while (cursor.moveToNext());
                // The typed arrays are obtained and recycled only when the cursor has rows.
                preset.recycle();
                thumbs.recycle();
            }
            if (staleIds != null && staleIds.size() > 0) {
                StringBuilder ids = new StringBuilder();
                // The ids are joined with commas and the trailing comma removed, so ids 3 and 8
                // become the clause "_id IN (3,8)".
                for (long i : staleIds) {
                    ids.append(i).append(',');
                }
                if (ids.length() > 0) {
                    ids.deleteCharAt(ids.length() - 1);
                }
                activity.getContentResolver().delete(LocalWallpaperContract.CONTENT_URI,
                        "_id IN (" + ids + ")", null);
                // Clearing ready makes LocalWallpaperObserver set the flag again on its next
                // change instead of reloading.
                LocalWallpaperActivity.setReady(this.activity, false);
            }
            // An empty result leaves the store unchanged and returns 0.
            if (wallpapers.size() > 0) {
                LocalWallpaperActivity.getWallpaperStore(this.activity).setList(wallpapers);
                return 1;
            }
        } finally {
            // The cursor is closed on every path, including the early return and any exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    protected void showResult(Integer result) {
    	LocalWallpaperActivity.dispatchGalleryResult(this.activity, result);
    }

    /**
     * Adds the row's column-0 value as an id to delete and removes the thumbnail file named in
     * column 8 when a path is given; the rows themselves are deleted later in one batch.
     */
    private void collectStaleIds(ArrayList<Long> staleIds, Cursor c) {
        if (staleIds == null)
            staleIds = new ArrayList<Long>();
        staleIds.add(c.getLong(0));

        final String thumbPath = c.getString(8);
        if (!TextUtils.isEmpty(thumbPath)) {
            final File thumb = new File(thumbPath);
            thumb.delete();
        }
    }
}
