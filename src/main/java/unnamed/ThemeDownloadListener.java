/*
 * Reacts to the end states of a theme download and, on success, registers the downloaded theme.
 * onProgress runs ThemeDownloadTask with a ThemeInstallCallback. That callback calls
 * registerTheme, which stores the theme in the data pool, the preview files, the theme file and
 * the local themes table, and then broadcasts the change.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;

import org.json.JSONException;
import org.json.JSONObject;

class ThemeDownloadListener implements DownloadListener {
	final ThemeDownloadAction owner;
    String themeCode;
    String themeName;
    /**
     * The pool entry for the code at construction time; it is used only if the pool has no entry
     * when the theme is registered.
     */
    private JSONObject detailJson;
    Context context;
    
    public ThemeDownloadListener(final ThemeDownloadAction owner,final String code,final String name) {
    	this.owner = owner;
        themeCode = code;
        themeName = name;
        //prepare data
        detailJson = ThemeDataPool.getItem(themeCode);
        context = RRLSApplication.getAppContext();
    }

	@Override
	public void onProgress(String apkUrl, String downloadFilePath,
			long readed, long total, int state) {
		// -2 toasts the start, -1 drops the download and toasts failure, and -100 drops it and
		// starts registration; -3 and all other states are ignored.
		if(state == -2){
			Toast.makeText(context, themeName + context.getString(R.string.toast_download_start), Toast.LENGTH_SHORT).show();
		}else if(state == -3){
			return ;
		}else if (state == -1) {
			DownloadManager.getInstance().remove(apkUrl);
			Toast.makeText(context, themeName + context.getString(R.string.toast_download_failed), Toast.LENGTH_SHORT).show();
		}else if(state == -100){
			DownloadManager.getInstance().remove(apkUrl);
			ThemeDownloadTask task = new ThemeDownloadTask(owner,new ThemeInstallCallback(this));
			task.execute();
			
		}else{
			return;
		}
	}
	
	/**
	 * saving data and preview files
	 * @return whether theme downloaded
	 */
	 final boolean registerTheme(int previewCount) {
		boolean result = false;
		JSONObject theme = ThemeDataPool.getItem(themeCode);
		// Falls back to the snapshot taken at construction when the pool has no entry, and puts it
		// while holding the ThemeDataPool class lock.
		synchronized(ThemeDataPool.class){
			if (theme == null) {
				theme = detailJson;
				ThemeDataPool.putItem(themeCode, theme);
			}
		}
		final JSONObject resultTheme = ThemeDataTool.applyActionResult(0, theme);
		// A null result from applyActionResult(0, ...) means nothing is stored, and false is
		// returned.
		if (resultTheme != null) {
			try {
				resultTheme.put("preview_count", previewCount);
				PreviewUtils.savePreviewFiles(resultTheme, themeCode, previewCount);
			} catch (JSONException e1) {
				e1.printStackTrace();
				// A JSONException here returns false before the theme file, the table row or the
				// broadcasts are written.
				return result;
			}
			ThemeStore.writeThemeFile(themeCode, resultTheme);
			final ContentValues cv = (ContentValues) LocalThemeConverter.getInstance().convert(resultTheme);
	        final ContentResolver cr = this.context.getContentResolver();
	        cr.insert(LocalThemesColumns.CONTENT_URI, cv);
	        //add the theme to the local theme list
			final ThemeDataCursor localadapter = ThemeDataIteratorFactory.get("local_theme_data");
				// The theme is inserted into the local list only when that list exists and already
				// contains the default theme.
				if( localadapter!= null && localadapter.getItemByCode(UpgradeConfig.defaultThemeId) != null){
					localadapter.insertItem(themeCode,1);
				}
			
			final Intent intent1 = new Intent("com.qihoo360.launcher.screenlock.intent.action.download_theme_success");
			intent1.putExtra("theme_data", themeCode);
			this.context.sendBroadcast(intent1);
			final Intent intent2 = new Intent("com.qihoo360.launcher.screenlock.intent.action.data_need_update");
			this.context.sendBroadcast(intent2);
			result = true;
		}
		return result;
	}
}
