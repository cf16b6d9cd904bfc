/*
 * Loads one wallpaper thumbnail off the UI thread, stores it on the LocalWallpaper, then asks the
 * grid to redraw. doInBackground tries these sources in order: an existing live thumbnail; a
 * resource thumbnail when no cache path is set; a cached file on external storage; a cache file
 * newly built from the original file or resource; and finally a direct decode of the resource
 * thumbnail or the original image. onPostExecute runs on the UI thread and posts message 0 to the
 * grid's handler only when a thumbnail is in place.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo360.launcher.screenlock.flywallpaper.view.LocalGridWall;

import java.io.File;
import java.lang.ref.WeakReference;

public class BitmapLoadTask extends AsyncTask<LocalWallpaper, Integer, Boolean> {
	final LocalGridWall grid;
	/**
	 * Held weakly so a pending task does not keep a finished activity alive; every use checks for
	 * null and gives up on that step once the activity has been collected.
	 */
	private  WeakReference activityRef;
	
	public BitmapLoadTask(LocalGridWall wall, Activity act) {
		grid = wall;
		activityRef = new WeakReference(act);
	}
	
	@Override
	protected Boolean doInBackground(LocalWallpaper... params) {
		if(params.length < 1) {
			return false;
		}
		
		LocalWallpaper localWallpaper = params[0];
		
		Options sampleOptions = new Options();
		sampleOptions.inDither = true;
		
		if(localWallpaper==null) {
			return false;
		}
		Bitmap tb = localWallpaper.getThumbnail();
		// A thumbnail that is present and not recycled counts as success, so the grid is still
		// told to redraw.
		if(tb!=null && !tb.isRecycled()) {
			return true;
		}
		
		Bitmap bitmap = null;
		String cachePath = localWallpaper.getThumbnailPath();
		// Without a cache path, only a positive thumbnail resource id is tried; otherwise the
		// method ends with false.
		if(TextUtils.isEmpty(cachePath)) {
			// 没有缩略图目录，直接解析资源图
			if(localWallpaper.getThumbnailId()>0) {
			    Activity act = (Activity)activityRef.get();
			    if(act!=null) {
			    	localWallpaper.setThumbnail(BitmapFactory.decodeResource(act.getResources(),localWallpaper.getThumbnailId(),sampleOptions));
			        return true;
			    } else {
			    	return false;
			    }
			}
		} else {
			File thumbnail = new File(cachePath);
			if(WallpaperUtil.isSdCardMounted()) {
				if(thumbnail.exists()) {
					// 缩略图缓存存在，直接解析
					bitmap = BitmapFactory.decodeFile(cachePath,sampleOptions);
    			} else {
    				// 缩略图缓存不存在，保存原始文件或者资源图成功后解析
        			if(WallpaperUtil.hasFreeSpace(1)) {
        				// Reached only when hasFreeSpace(1) sees more than one whole megabyte
        				// free; otherwise no cache file is written and the fallbacks below are
        				// used.
        				boolean result = false;
        				if (!TextUtils.isEmpty(localWallpaper.getPath())) {
        					File origin = new File(localWallpaper.getPath());
        					Context ctx = (Context)activityRef.get();
        					if(origin.exists() && ctx!=null) {
        						result = WallpaperUtil.copyScaledFile(ctx,origin, thumbnail);
        					}
        				} else if (localWallpaper.getResId() > 0) {
        				    Activity act = (Activity)activityRef.get();
        				    if(act!=null) {
        				        // saveScaledBitmap recycles the decoded resource bitmap after
        				        // writing the scaled copy, so that temporary bitmap is not kept.
        				        result = WallpaperUtil.saveScaledBitmap(act, BitmapFactory.decodeResource(act.getResources(), localWallpaper.getResId(),sampleOptions), thumbnail);
        				    }
        				}
        				if(result) {
        			        bitmap = BitmapFactory.decodeFile(cachePath,sampleOptions);
        				}
    				}
    			}
			}
			// Reached when storage is not mounted, space is short, the cache could not be written,
			// or decoding returned null.
			if(bitmap==null) {
				// SD卡不存在，SD卡无空间，缓存解析失败
    			if(localWallpaper.getThumbnailId()>0) {
    				// 直接解析资源图
    			    Activity act = (Activity)activityRef.get();
    			    if(act!=null) {
    			        bitmap = BitmapFactory.decodeResource(act.getResources(), localWallpaper.getThumbnailId(),sampleOptions);
    			    }
    			} else {
    			    Context ctx = (Context)activityRef.get();
    			    if (!TextUtils.isEmpty(localWallpaper.getPath()) && ctx!=null) {
    			    	// 直接解析原始图片
    			    	bitmap = WallpaperUtil.decodeScaledBitmap(ctx,localWallpaper.getPath());
    				}
    			}
			}
			if(bitmap!=null) {
				localWallpaper.setThumbnail(bitmap);
				return true;
			}
		}
		
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		if(result) {
			// Message 0 is sent only on success; a false result leaves the grid as it was.
			grid.handler.sendEmptyMessage(0);
		}
	}
}
