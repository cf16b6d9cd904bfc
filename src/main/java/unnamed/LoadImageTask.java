/*
 * AsyncTask that decodes a bitmap off the UI thread, from a file path or else from a resource id,
 * and then hands it with its position to a BitmapCallback on the UI thread. With downsample on,
 * the bounds are read first and a sample size is chosen from the screen height before the real
 * decode. Each decode path retries once after an OutOfMemoryError and yields null if the retry
 * also fails.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

import java.lang.ref.WeakReference;

public class LoadImageTask extends AsyncTask {

	private boolean      downsample;
	private int          targetHeight;
	/**
	 * Held weakly so that a task outliving its activity does not keep it alive. Resource decoding
	 * is skipped once the reference is cleared.
	 */
	private WeakReference contextRef;
	/**
	 * Created only when downsample is true. Otherwise it stays null and the decoders receive null
	 * options, which BitmapFactory treats as defaults.
	 */
	private BitmapFactory.Options options;
	private BitmapCallback listener;
	private int          position;
	final  WallpaperViewDetailImageActivity activity;

	/**
	 * this$0 is stored as the activity field, while context is used for the screen height and kept
	 * only weakly.
	 */
	public LoadImageTask(WallpaperViewDetailImageActivity this$0, Activity context, BitmapCallback listener, int position, boolean downsample)
	
	{
		super();
		this.downsample = false;
		this.targetHeight = 0;

		this.activity = this$0;
		contextRef = new WeakReference<Activity>(context);
		this.listener = listener;
		this.position = position;
		this.downsample = downsample;
		if (downsample) {
			targetHeight = context.getResources().getDisplayMetrics().heightPixels;
			options = new BitmapFactory.Options();
		}
	}

	/**
	 * 
	 * @param params a file path and, optionally, a resource id
	 */
	@Override
	protected Bitmap doInBackground(Object... params) {
		return loadBitmap(params);
	}

	protected Bitmap loadBitmap(Object... args) {
		String path = null;
		int resId = -1;
		Bitmap bitmap = null;
		// A non-String first argument leaves path null. A resource id is used only when a second
		// argument is an Integer above zero and the path is empty.
		if (args[0] instanceof String) {
			path = (String) args[0];
		}
		if (args.length >= 2 && args[1] instanceof Integer) {
			resId = (Integer) args[1];
		}
		if (!TextUtils.isEmpty(path)) {
			if (downsample) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				options.inJustDecodeBounds = false;
				options.inDither = true;
				if (targetHeight > 0) {
					// Integer division: a 4000-pixel-high image on a 1920-pixel screen gives 2. An
					// image shorter than the screen gives 0, which BitmapFactory treats as 1.
					options.inSampleSize = options.outHeight / targetHeight;
				}
				if ("MT15i".equals(Build.MODEL)) {
					// 2 bytes per pixel on this device model
					options.inPreferredConfig = Bitmap.Config.RGB_565;
				}
			}
			bitmap = decodeFileSafe(path, options);
		} else if (resId > 0) {
			// Decoding a resource needs the live activity's Resources. If the activity has been
			// collected, the result is null.
			Activity activity = (Activity) contextRef.get();
			if (activity != null) {
				if (downsample) {
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeResource(activity.getResources(), resId, options);
					options.inJustDecodeBounds = false;
					options.inDither = true;
					if (targetHeight > 0) {
						options.inSampleSize = options.outHeight / targetHeight;
					}
					if ("MT15i".equals(Build.MODEL)) {
						options.inPreferredConfig = Bitmap.Config.RGB_565;
					}
				}
				bitmap = decodeResourceSafe(activity.getResources(), resId, options);
			}
		}
		return bitmap;
	}

	private Bitmap decodeFileSafe(String path, BitmapFactory.Options options) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(path)) {
			try {
				bitmap = BitmapFactory.decodeFile(path, options);
			} catch (OutOfMemoryError e) {
				// Requests a collection and tries the same decode once more. A second failure is
				// logged and null is returned.
				System.gc();
				Log.e("WallpaperViewDetailImageActivity", "out of memory");
				try {
					bitmap = BitmapFactory.decodeFile(path, options);
				} catch (OutOfMemoryError ee) {
					System.gc();
					Log.e("WallpaperViewDetailImageActivity", "out of memory");
				}
			}
		}
		return bitmap;
	}

	private Bitmap decodeResourceSafe(Resources res, int resId, BitmapFactory.Options options) {
		Bitmap bitmap = null;
		if (resId > 0 && res != null) {
			try {
				bitmap = BitmapFactory.decodeResource(res, resId, options);
			} catch (OutOfMemoryError e) {
				System.gc();
				Log.e("WallpaperViewDetailImageActivity", "out of memory");
				try {
					bitmap = BitmapFactory.decodeResource(res, resId, options);
				} catch (OutOfMemoryError ee) {
					System.gc();
					Log.e("WallpaperViewDetailImageActivity", "out of memory");
				}
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Object bitmap) {
		deliverBitmap((Bitmap) bitmap);
	}

	/**
	 * Runs on the UI thread. The listener receives null when nothing could be decoded.
	 */
	protected void deliverBitmap(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		if (listener != null) {
			listener.onBitmapLoaded(bitmap, position);
		}
	}
}
