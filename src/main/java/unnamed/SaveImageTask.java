/*
 * AsyncTask that writes one image to a destination file and reports success to a ConfirmCallback
 * on the UI thread. copyOrCompress copies a readable source file byte for byte, and otherwise
 * encodes the given Bitmap as JPEG at quality 100. An existing destination is deleted first, and
 * its row is removed from the local wallpaper provider through the weakly held activity. Failures
 * delete the partly written destination and yield false.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class SaveImageTask extends AsyncTask {

	final    WallpaperViewDetailImageActivity activity;
	private  ConfirmCallback listener;

	private  WeakReference activityRef;

	public SaveImageTask(WallpaperViewDetailImageActivity this$0, ConfirmCallback callback, WallpaperViewDetailImageActivity activity)
	
	{
		super();
		this.activity = this$0;

		listener = callback;
		activityRef = new WeakReference<Activity>(activity);
	}

	/**
	 * 
	 * @param params each entry holds (source file, destination file, bitmap)
	 */
	@Override
	protected Boolean doInBackground(Object... params) {
		return runCopies((Object[][]) params);
	}

	protected Boolean runCopies(Object[]... args) {
		// An empty argument list gives false, and so does any entry without exactly three
		// elements. Entries after the first are only checked for length.
		if (args.length < 1) {
			return false;
		}
		for (int i = 0; i < args.length; i++) {
			Object[] oneParam = args[i];
			if (oneParam.length != 3) {
				return false;
			}
			// only the first entry is copied
			if (i == 0) {
				if (!copyOrCompress((File)oneParam[0], (File)oneParam[1], (Bitmap)oneParam[2])) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	protected void onPostExecute(Object flag) {
		onResult((Boolean) flag);
	}

	protected void onResult(Boolean flag) {
		super.onPostExecute(flag);
		if (listener != null) {
			listener.onResult(flag);
		}
	}

	private boolean copyOrCompress(File src, File dst, Bitmap bitmap) {
		// if src file is valid (isFile, canRead, exists), use operation copy
		if (src != null && src.exists() && src.isFile() && src.canRead()) {
			// When source and destination are the same file, the call succeeds without touching
			// it.
			if (src.equals(dst)) {
				return true;
			}
			if (dst != null) {
				// Missing parent directories are created before any stream opens.
				if (!dst.getParentFile().exists()) {
					dst.getParentFile().mkdirs();
				}
				if (dst.exists()) {
					dst.delete();
					// The stale provider row for the replaced file is dropped along with the file.
					removeFromMediaStore(dst);
				}
				FileInputStream fis = null;
				FileOutputStream fos = null;
				try {
					fis = new FileInputStream(src);
					fos = new FileOutputStream(dst);
					byte [] buf = new byte[1024];
					int len = 0;
					// Copies in 1 KB chunks until read returns -1.
					while ((len = fis.read(buf)) > 0) {
						fos.write(buf, 0, len);
					}
					fis.read(buf);
					return true;
				} catch (Exception e) {
					Log.e("WallpaperViewDetailImageActivity", e.toString());
					if (dst != null && dst.exists()) {
						dst.delete();
					}
					return false;
				} finally {
					// This runs after true has been chosen. A close error overrides that return
					// with false and deletes the copied file.
					try {
						if (fis != null) {
							fis.close();
						}
						if (fos != null) {
							fos.close();
						}
					} catch (IOException e) {
						Log.e("WallpaperViewDetailImageActivity", e.toString());
						if (dst != null && dst.exists()) {
							dst.delete();
						}
						return false;
					}
				}
			}
		} else if (bitmap != null && dst != null) {
			if (!dst.getParentFile().exists()) {
				dst.getParentFile().mkdirs();
			}
			if (dst.exists()) {
				dst.delete();
				removeFromMediaStore(dst);
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(dst);
				// If compress returns false, the stream is closed, the file is deleted and the
				// result is false.
				boolean b = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				if (b) {
					fos.close();
					return true;
				} else {
					fos.close();
					if (dst != null && dst.exists()) {
						dst.delete();
					}
					return false;
				}
			} catch (Exception e) {
				Log.e("WallpaperViewDetailImageActivity", e.toString());
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException ignored) {
					}
				}
				if (dst != null && dst.exists()) {
					dst.delete();
				}
				return false;
			}
		}
		return false;
	}

	/**
	 * Deletes from LocalWallpaperContract.CONTENT_URI by matching the destination's absolute path.
	 * Paths containing "thumbnail/" are matched against thumbnail_path, others against path.
	 * Nothing happens once the activity has been collected.
	 */
	private void removeFromMediaStore(File dst) {
		Activity activity = (Activity) activityRef.get();
		if (activity != null) {
			String absolutePath = dst.getAbsolutePath();
			String where = null;
			if (!TextUtils.isEmpty(absolutePath)) {
				if (absolutePath.contains("thumbnail/")) {
					where = "thumbnail_path='" + absolutePath + "'";
				} else if (absolutePath.contains("")) {
					where = "path='" + absolutePath + "'";
				}
			}
			activity.getContentResolver().delete(
				LocalWallpaperContract.CONTENT_URI, 
				where, 
				null);
		}
	}
}
