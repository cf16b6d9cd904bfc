/*
 * Brings the local themes table in line with the .rtz packages in the debug folder. Both public
 * methods run the same two passes. The first reads every debug row, drops rows whose package has
 * vanished, and falls back to the default theme if such a row was installed. The second walks the
 * folder: it updates rows whose package changed, fills in preview paths for unchanged ones, and
 * inserts rows with fresh negative codes for new packages. Preview counting and extraction go
 * through PackageExtractor via the private helpers.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeDebugScanner {
	
	public static String debugActionTag = "DebugAction";
	
	 /**
	  * Returns the text before the first ".rtz", or null when there is none: "night.rtz" gives
	  * "night", "a.rtz.old" gives "a", and "readme.txt" gives null. Callers skip files that yield
	  * null.
	  */
	 private static String getThemeNameFromRtz(String rtzName){
		 String themeName = null;
		 int index = rtzName.indexOf(".rtz");
		 if (index != -1){
			 themeName = rtzName.substring(0, index);
		 }
		 return themeName;
	 }
	 
    public static void refreshDebugThemes(final Context context){
    	File debugDir = LockerFiles.getDebugDir();
    	// With no debug folder, or when listFiles gives null below, the method returns before
    	// reading or changing the table.
    	if (debugDir==null) return;
    	DataConverter converter = LocalThemeConverter.getInstance();
    	ContentResolver cr = context.getContentResolver();
    	File[] allDebugRtzFiles = debugDir.listFiles();
    	if (allDebugRtzFiles == null) return;
    	// namesOfCodes maps code to name and keeps new codes unique; themesOfNames maps a package
    	// name to a JSON snapshot of its row.
    	Map<String,String> namesOfCodes = new HashMap<String, String>();
    	Map<String,JSONObject> themesOfNames = new HashMap<String, JSONObject>();
		// Only rows flagged theme_debug = 1 are read. A null cursor leaves both maps empty, so
		// every package is then handled as new.
		Cursor cursor = cr.query(LocalThemesColumns.CONTENT_URI, new String[]{
			    "name",
			    "theme_debug", 
			    "code", 
			    "theme_installed",
			    "preview_count", 
			    "theme_last_modify_time" 
		}, "theme_debug=?", new String[]{1+""}, null);
		if (cursor!=null){
			if (cursor.getCount()>0){
				while(cursor.moveToNext()){
					String code = cursor.getString(cursor.getColumnIndex("code"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					File rtzFile = LockerFiles.getDebugRtzFile(name);
					// A row whose package file is gone is left out of both maps. If that row was
					// installed, the default theme's package is installed and marked installed,
					// and then the row is deleted, even when the default package cannot be opened.
					// A row that was not installed is kept.
					if (!rtzFile.exists()){
						int tmpInstalled = cursor.getInt(cursor.getColumnIndex("theme_installed"));
						if (tmpInstalled == 1){
							try {
								ThemeInstaller.installFromStream(new FileInputStream(LockerFiles.getRtzFile(UpgradeConfig.defaultThemeId)), RRLSApplication.getAppContext(),UpgradeConfig.defaultThemeId);
								ContentValues values = new ContentValues();
								values.put("theme_installed", 1);
								values.put("theme_need_reinstalled", -1);
								cr.update(LocalThemesColumns.CONTENT_URI, values, "code=?", new String[]{UpgradeConfig.defaultThemeId});
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							cr.delete(LocalThemesColumns.CONTENT_URI, "code=?", new String[]{code});
						}
						continue;
					}
					JSONObject theme = new JSONObject();
					try {
						theme.put("code", cursor.getString(cursor.getColumnIndex("code")));
						theme.put("name", cursor.getString(cursor.getColumnIndex("name")));
						theme.put("theme_installed", cursor.getInt(cursor.getColumnIndex("theme_installed")));
						theme.put("preview_count", cursor.getInt(cursor.getColumnIndex("preview_count")));
						// The column theme_last_modify_time is stored under the key
						// theme_debug_last_modify_time, which the second pass compares with the
						// file's time.
						theme.put("theme_debug_last_modify_time", cursor.getLong(cursor.getColumnIndex("theme_last_modify_time")));
					} catch (JSONException e) {
						e.printStackTrace();
						continue;
					}
					
					namesOfCodes.put(code, name);
					themesOfNames.put(name, theme);
				}
			}
			cursor.close();
		}
    	// Declared outside the loop so that each new package in one call gets a different code.
    	int codeToInsert = -1;
    	for (File tmp : allDebugRtzFiles) {
    		String themeName = getThemeNameFromRtz(tmp.getName());
    		if (themeName == null) continue;
    		JSONObject theme = themesOfNames.get(themeName);
    		boolean needReinstalled = false;
        	if (theme != null){
        		long lastModifyTime = theme.optLong("theme_debug_last_modify_time");
        		long checklast = tmp.lastModified();
        		DebugLog.error("TTT", "checklast = "+checklast+" lastModifyTime = "+lastModifyTime);
        		// Only a file strictly newer than the stored time counts as changed; an equal or
        		// older time leaves the row's time as it is.
        		if(checklast >lastModifyTime){
        			needReinstalled = true;
        		}else{
        			needReinstalled = false;
        		}
        		String code = theme.optString("code");
        		if (needReinstalled){
        				int tmpInstalled = theme.optInt("theme_installed");
        				ContentValues values = new ContentValues();
            	        // Counting previews runs PackageExtractor over the package, so a changed
            	        // package is read again before the row gets its new count and time.
            	        int count = countPreviews(tmp, code);
            	        values.put("preview_count", count);
            	        values.put("theme_last_modify_time", checklast);
            	        // Only a package that is currently installed is reinstalled. If its file
            	        // cannot be opened, the error is logged and the row is still updated.
            	        if (tmpInstalled == 1){
            	        	try {
            	        		ThemeInstaller.installFromStream(new FileInputStream(tmp),context,code);
            	        	} catch (FileNotFoundException e) {
            	        		e.printStackTrace();
            	        	}
            	        }
            	        cr.update(LocalThemesColumns.CONTENT_URI, values, "code=?", new String[]{code});
        		} else {
        			int previewCount = theme.optInt("preview_count");
        			// For an unchanged package, the stored preview count is trusted and only the
        			// missing preview images are extracted.
        			addPreviewPaths(theme, tmp, code, previewCount);
        		}
        	} else {
        		// A package with no row gets a new row marked debug, with version fields from
        		// UpgradeConfig, the app version as the lowest version, and the screen size
        		// written as "max*min".
        		theme = new JSONObject();
        	   	try {
        	   		theme.put("debug", 1);
        	   		theme.put("theme_debug_last_modify_time", tmp.lastModified());
        	   		boolean getProperCode = false;
        	   		String newCode;
        	   		// use the current code, then step down until a free one is found
    	    		do {
    	    			newCode = codeToInsert +"";
    	    			codeToInsert --;
    	    			getProperCode = !namesOfCodes.containsKey(newCode);
    	    		} while (!getProperCode);
    	    		theme.put("code", newCode);
    	    		theme.put("name", themeName);
    	    		theme.put("versionName", UpgradeConfig.debugThemeVersionInfo);
    	    		theme.put("theme_local_version", UpgradeConfig.debugThemeInfo);
    	    		theme.put("app_lowest_version", AppSettings.getInstance(context).getVersionName());
    	    		theme.put("resolution", SystemInfoMonitor.getMaxScreenDimension()+"*"+SystemInfoMonitor.getMinScreenDimension());
        	   		int count = countPreviews(tmp, newCode);
    	    		theme.put("preview_count", count);
    	    		// The converter turns the JSON into column values. A JSONException while
    	    		// building the JSON skips the insert for this package only.
    	    		ContentValues values = (ContentValues)converter.convert(theme);
    	    		cr.insert(LocalThemesColumns.CONTENT_URI, values);
				} catch (JSONException e) {
					e.printStackTrace();
				}
        	}
		}
    }
    
    /**
     * Performs the same two passes as refreshDebugThemes, step for step.
     */
    public static void syncDebugThemes(final Context context) {
    	File debugDir = LockerFiles.getDebugDir();
    	if (debugDir==null) return;
    	DataConverter converter = LocalThemeConverter.getInstance();
    	ContentResolver cr = context.getContentResolver();
    	File[] allDebugRtzFiles = debugDir.listFiles();
    	if(allDebugRtzFiles == null) return;
    	Map<String,String> namesOfCodes = new HashMap<String, String>();
    	Map<String,JSONObject> themesOfNames = new HashMap<String, JSONObject>();
		Cursor cursor = cr.query(LocalThemesColumns.CONTENT_URI, new String[]{
			    "name",
			    "theme_debug", 
			    "code", 
			    "theme_installed",
			    "preview_count", 
			    "theme_last_modify_time" 
		}, "theme_debug=?", new String[]{1+""}, null);
		if (cursor!=null){
			if (cursor.getCount()>0){
				while(cursor.moveToNext()){
					String code = cursor.getString(cursor.getColumnIndex("code"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					File rtzFile = LockerFiles.getDebugRtzFile(name);
					if (!rtzFile.exists()){
						int tmpInstalled = cursor.getInt(cursor.getColumnIndex("theme_installed"));
						if (tmpInstalled == 1){
							try {
								ThemeInstaller.installFromStream(new FileInputStream(LockerFiles.getRtzFile(UpgradeConfig.defaultThemeId)), RRLSApplication.getAppContext(),UpgradeConfig.defaultThemeId);
								ContentValues values = new ContentValues();
								values.put("theme_installed", 1);
								values.put("theme_need_reinstalled", -1);
								cr.update(LocalThemesColumns.CONTENT_URI, values, "code=?", new String[]{UpgradeConfig.defaultThemeId});
								
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							cr.delete(LocalThemesColumns.CONTENT_URI, "code=?", new String[]{code});
						}
						continue;
					}
					JSONObject theme = new JSONObject();
					try {
						theme.put("code", cursor.getString(cursor.getColumnIndex("code")));
						theme.put("name", cursor.getString(cursor.getColumnIndex("name")));
						theme.put("theme_installed", cursor.getInt(cursor.getColumnIndex("theme_installed")));
						theme.put("preview_count", cursor.getInt(cursor.getColumnIndex("preview_count")));
						theme.put("theme_debug_last_modify_time", cursor.getLong(cursor.getColumnIndex("theme_last_modify_time")));
						
					} catch (JSONException e) {
						e.printStackTrace();
						continue;
					}
					namesOfCodes.put(code, name);
					themesOfNames.put(name, theme);
				}
			}
			cursor.close();
		}
    	int codeToInsert = -1;
    	for (File tmp : allDebugRtzFiles) {
    		String themeName = getThemeNameFromRtz(tmp.getName());
    		if (themeName == null) continue;
    		JSONObject theme = themesOfNames.get(themeName);
    		boolean needReinstalled = false;
        	if (theme != null){
        		long lastModifyTime = theme.optLong("theme_debug_last_modify_time");
        		long checklast = tmp.lastModified();
        		DebugLog.error("TTT", "checklast = "+checklast+" lastModifyTime = "+lastModifyTime);
        		if(checklast >lastModifyTime){
        			needReinstalled = true;
        		}else{
        			needReinstalled = false;
        		}
        		
        		String code = theme.optString("code");
        		if (needReinstalled){
        			int tmpInstalled = theme.optInt("theme_installed");
        			ContentValues values = new ContentValues();
        	        int count = countPreviews(tmp, code);
        	        values.put("preview_count", count);
        	        values.put("theme_last_modify_time", checklast);
        	        if (tmpInstalled == 1){
						try {
							ThemeInstaller.installFromStream(new FileInputStream(tmp),context,code);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
        	        }
        	        cr.update(LocalThemesColumns.CONTENT_URI, values, "code=?", new String[]{code});
        		} else {
        			int previewCount = theme.optInt("preview_count");
        			addPreviewPaths(theme, tmp, code, previewCount);
        		}
        	} else {
        		theme = new JSONObject();
        	   	try {
        	   		theme.put("debug", 1);
        	   		theme.put("theme_debug_last_modify_time", tmp.lastModified());
        	   		boolean getProperCode = false;
        	   		String newCode;
        	   		// use the current code, then step down until a free one is found
    	    		do {
    	    			newCode = codeToInsert +"";
    	    			codeToInsert --;
    	    			getProperCode = !namesOfCodes.containsKey(newCode);
    	    		} while (!getProperCode);
    	    		theme.put("code", newCode);
    	    		theme.put("name", themeName);
    	    		theme.put("versionName", UpgradeConfig.debugThemeVersionInfo);
    	    		theme.put("theme_local_version", UpgradeConfig.debugThemeInfo);
    	    		theme.put("app_lowest_version", AppSettings.getInstance(context).getVersionName());
    	    		theme.put("resolution", SystemInfoMonitor.getMaxScreenDimension()+"*"+SystemInfoMonitor.getMinScreenDimension());
        	   		int count = countPreviews(tmp, newCode);
    	    		theme.put("preview_count", count);
    	    		ContentValues values = (ContentValues)converter.convert(theme);
    	    		cr.insert(LocalThemesColumns.CONTENT_URI, values);
				} catch (JSONException e) {
					e.printStackTrace();
				}
        	}
		}//for
    }//sync
    
	
    /**
     * Registers a single PreviewCounter for the code, runs PackageExtractor over the package with
     * it, and returns the count the counter reports afterwards.
     */
    private static int countPreviews(final File file, final String debugCode){
		final HashMap<String, ExtractTarget> data= new HashMap<String, ExtractTarget>();		
		final ExtractTarget target = new PreviewCounter(debugCode);
		PackageExtractor.registerTarget(data, target);
		PackageExtractor.extractPackage(file, data);
		int result = target.getCount();
		return result;
	}
    
    /**
     * For each expected preview, records an absolute path under preview_lockscreen_1 to
     * preview_lockscreen_N in the given JSON. It notes which indices have no file yet, hands those
     * to createMissingPreviews, and returns previewCount unchanged.
     */
    private static int addPreviewPaths(Object themeData,File debugFile, String code, int previewCount){
    	JSONObject theme = (JSONObject)themeData;
		final ArrayList<Integer> previewsNeedCreated = new ArrayList<Integer>();
		for (int i = 1; i <= previewCount; i++){
			File file = LockerFiles.getDownloadFile(LockerFiles.getLockPreviewName(code, i));
			if (!file.exists()) {
				previewsNeedCreated.add(i);
			}
			try {
				theme.put("preview_lockscreen_"+i, file.getAbsolutePath());
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		// Called even when nothing is missing; an empty list is filtered out there.
		createMissingPreviews(debugFile, code, previewsNeedCreated);
		return previewCount;
    }


    /**
     * Extracts only the listed preview indices with a ListedPreviewCounter and returns its count.
     * A null or empty list returns 0 without opening the package.
     */
    private static int createMissingPreviews(final File file, final String debugCode, final ArrayList<Integer> needTohandle) {
		int result = 0;
		if (needTohandle != null && needTohandle.size() != 0) {
			final HashMap<String, ExtractTarget> data= new HashMap<String, ExtractTarget>();		
			final ListedPreviewCounter target = new ListedPreviewCounter(debugCode, needTohandle);
			PackageExtractor.registerTarget(data, target);
			PackageExtractor.extractPackage(file, data);
			result = target.getCount();
		}
		return result;
	}
}
