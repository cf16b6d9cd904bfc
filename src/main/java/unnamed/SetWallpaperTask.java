/*
 * AsyncTask that saves a bitmap as JPEG to the app's private file custom_screenlock_wallpaper.jpeg
 * while a progress dialog is shown. It records the outcome in the is_current_app_set_wallpaper
 * preference and reports it to a ConfirmCallback. The dialog is created in onPreExecute and
 * dismissed in onResult unless the activity has stopped.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.flywallpaper.activity.WallpaperViewDetailImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class SetWallpaperTask extends AsyncTask {


	final WallpaperViewDetailImageActivity activity;

	private WeakReference activityRef;

	private ConfirmCallback listener;

	private ProgressDialog progressDialog;

	public SetWallpaperTask(WallpaperViewDetailImageActivity this$0, WallpaperViewDetailImageActivity activity, ConfirmCallback listener)
	{
		super();
		this.activity = this$0;
		activityRef = new WeakReference<Activity>(activity);
		this.listener = listener;
	}

	/**
	 * 
	 * @param params params[0] being a Bitmap or BitmapDrawable
	 */
	@Override
	protected Boolean doInBackground(Object... params) {
		return saveWallpaper(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Activity activity = (Activity)activityRef.get();
		if (activity != null) {
			// The dialog is indeterminate and not cancelable. If the activity is already gone, no
			// dialog is shown and onResult skips the dismiss.
			progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.set_wallpaper_dialog), true, false);
		}
	}

	/**
	 * Accepts a BitmapDrawable, whose bitmap is used, or a Bitmap. Anything else, a null argument
	 * or a collected activity gives false without touching the preference.
	 */
	protected Boolean saveWallpaper(Object... params) {
		if (params.length < 1) {
			return false;
		}
		Activity activity = (Activity)activityRef.get();
		if (activity != null) {
			try {
				Object data = params[0];
				if (data != null) {
					Bitmap bitmap = null;
					if (data instanceof BitmapDrawable) {
						BitmapDrawable bd = (BitmapDrawable)data;
						bitmap = bd.getBitmap();
					} else if (data instanceof Bitmap) {
						bitmap = (Bitmap) data;
					}
					if (bitmap != null) {
						FileOutputStream fos = new FileOutputStream(new File(activity.getFilesDir(), "custom_screenlock_wallpaper.jpeg"));
						try {
							// On success the preference is set to true and the stream is closed
							// again in finally.
							if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
								fos.close();
								WallpaperUtil.putBoolPref(activity, "is_current_app_set_wallpaper", true);
								return true;
							}

							// A compress failure stores false and falls through to return false.
							WallpaperUtil.putBoolPref(activity, "is_current_app_set_wallpaper", false);
							fos.close();
						} finally {
							fos.close();
						}
					}
				}
			} catch (Exception e) {
				// Any exception, including a failure to open the file, stores false in the
				// preference.
				WallpaperUtil.putBoolPref(activity, "is_current_app_set_wallpaper", false);
				Log.e("WallpaperViewDetailImageActivity", e.toString());
			}
		}
		return false;
	}

	@Override
	protected void onPostExecute(Object flag) {
		onResult((Boolean) flag);
	}

	protected void onResult(Boolean flag) {
		super.onPostExecute(flag);
		// The dialog is left alone once isStopped reports true, but the callback is invoked either
		// way.
		if (!WallpaperViewDetailImageActivity.isStopped(activity) && progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (listener != null) {
			listener.onResult(flag);
		}
	}
}
