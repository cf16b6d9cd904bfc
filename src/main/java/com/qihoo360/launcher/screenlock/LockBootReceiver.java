/*
 * Reacts to system and app broadcasts that change which lock-screen themes are present. After boot
 * it starts LockScreenService. For a preview request it registers the theme with the
 * LocalThemesColumns provider, stores its JSON in ThemeDataPool and installs its .rtz file, or it
 * hands off to PassOrPatternDialog or DialogActivity2 instead. When a theme package is added, its
 * .rtz asset is copied to external storage. When one is removed, its .rtz file and provider row
 * are deleted, and the bundled default theme is reinstalled and applied once no installed theme is
 * left.
 */
package com.qihoo360.launcher.screenlock;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.core.util.DialogActivity2;
import com.qihoo360.launcher.screenlock.core.util.PassOrPatternDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DownloadedThemeInstallThread;
import unnamed.LockerFiles;
import unnamed.DebugLog;
import unnamed.ScreenLockHelper;
import unnamed.AppSettings;
import unnamed.StreamUtils;
import unnamed.StringUtils;
import unnamed.LocalThemesColumns;
import unnamed.ScreenLockRegistry;
import unnamed.ThemeInfo;
import unnamed.ThemeInstaller;
import unnamed.ThemeDataPool;
import unnamed.ThemeDataTool;
import unnamed.ThemeStore;
import unnamed.ThemeWallpaper;
import unnamed.UpgradeConfig;

public class LockBootReceiver extends BroadcastReceiver {
	
	/**
	 * Read by LockScreenService.onCreate: when it is false and the screen lock is enabled, the
	 * service disables the system keyguard as it starts. Being static, it lasts only as long as
	 * the process.
	 */
	public static boolean bootCompleted = true;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			bootCompleted = true;
			
			// Starts the lock service after boot; the service registers its screen and phone
			// receivers and schedules its daily alarms in onCreate.
			Intent it = new Intent(context, LockScreenService.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(it);
		} else if ("com.qihoo360.launcher.screenlock.action_apply_attached_lockbg".equals(action)) {
			// The extra names an installed theme package whose attached wallpaper becomes the lock
			// background.
			String packageName = intent.getStringExtra("EXTRA_DOWNLOADED_SCREENLOCK_PACKAGE_NAME");
			ThemeInfo themeInfo = ThemeInfo.find(context, packageName);
			ThemeWallpaper wallpaper = themeInfo.getWallpaper();
			// The settings and the package key are written first, and the bitmap is saved last as
			// custom_screenlock_wallpaper.jpeg in the directory chosen by saveBitmapToDir.
			AppSettings.getInstance(context).setWallpaperType(0);
			AppSettings.getInstance(context).setScreenlockWallpaperType(2);
			ScreenLockHelper.commitString(context, "key_screenlock_builtin_attached_bg_package", wallpaper.getPackageName());
			ScreenLockRegistry.getInstance();
			ScreenLockRegistry.getIdOfTheme(themeInfo);
			
			ScreenLockHelper.saveBitmapToDir(wallpaper.loadWallpaper(), "custom_screenlock_wallpaper.jpeg");
		} else if ("com.qihoo360.launcher.screenlock.preview_action".equals(action)) {
			String keyId = intent.getStringExtra("EXTRA_KEY_ID");
			
	        // EXTRA_KEY_ID is looked up as a theme package, and the registry maps that theme to
	        // the id used for file names, provider rows and the current-screenlock key.
	        final ThemeInfo themeInfo = ThemeInfo.find(context, keyId);
	        ScreenLockRegistry.getInstance();
	        String themeid = ScreenLockRegistry.getIdOfTheme(themeInfo);
	        int versionId = themeInfo.getId();
	        boolean upToDate = false;
	        // Only themes whose id is above 6 reach the install path. For example, id 7 is
	        // installed here, while id 6 or lower opens DialogActivity2 instead.
	        if (6 < versionId) {
	        	upToDate = true;
	        }
	        // Without a registry id nothing happens, so an unknown theme is ignored.
	        if (StringUtils.isNonNullString(themeid)) {
	        	JSONObject obj = new JSONObject();
            	ThemeDataPool.getInstance();
    			ContentResolver cr = RRLSApplication.getAppContext().getContentResolver();
    			final String downloadurl = ScreenLockRegistry.getDownloadUrl(themeid);
    			Uri uri = LocalThemesColumns.CONTENT_URI;  
    	        Cursor cursor = cr.query(uri, new String[] { "code", },  
    	                "code=?", new String[] { themeid }, null);  
    	      
    	        // A provider row is added only when none has this code, so repeated previews of
    	        // one theme add no duplicate rows. The preview and thumbnail bitmaps are saved at
    	        // the same time under names built from the id; for example, id 42 gives
    	        // 42_preview_lockscreen_1 and 42_preview_lockscreen_1_thumbnail.
    	        if (cursor.getCount() == 0) {  
    	            ContentValues values = new ContentValues();  
    	            values.put("code", themeid);  
    	            values.put("name", themeInfo.getName());  
    	            values.put("size", themeInfo.getSize());  
    	            values.put("author", themeInfo.getAuthor());  
    	            values.put("versionName", themeInfo.getId());  
    	            values.put("preview_count", "1");  
    	            values.put("theme_debug", -1);  
    	            values.put("theme_installed", 1);  
    	            cr.insert(uri, values); 
    	            ScreenLockHelper.saveBitmapToFile(themeInfo.getPreview(), LockerFiles.getPreviewsDownloadDir(), themeid + "_preview_lockscreen_1");
    	            ScreenLockHelper.saveBitmapToFile(themeInfo.getOverview(), LockerFiles.getPreviewsDownloadDir(), themeid + "_preview_lockscreen_1" + "_thumbnail");
    	        }  
            	
            	cursor.close();
            	// The JSON mirrors the provider row but fixes versionName at 1.0 and downloads at
            	// 100, and adds the registry download URL as file. Any exception while filling it
            	// is swallowed, which can leave a partly filled object.
            	try {
    				obj.put("code", themeid);
    				obj.put("name", themeInfo.getName());
    				obj.put("versionName", "1.0");
    				obj.put("size", themeInfo.getSize());
    				obj.put("author", themeInfo.getAuthor());
    				obj.put("preview_lockscreen_1", themeid + "_preview_lockscreen_1");
    				obj.put("preview_count", "1");
    				obj.put("theme_update", 1);
    				obj.put("file", downloadurl);
    				obj.put("downloads", "100");			
    				obj.put("theme_installed", 1);
    			} catch (Exception e2) {
    			} 
            	
	        	if (upToDate) {
                    // A package that isLockPackage accepts is handed to PassOrPatternDialog with
                    // both ids, and the method returns, so nothing is installed or applied here in
                    // that case.
                    if (ScreenLockHelper.isLockPackage(keyId)) {
                		Intent it = new Intent(context, PassOrPatternDialog.class);
                		it.putExtra("THEME_ID", themeid);
                		it.putExtra("SCREEN_LOCK_ID", keyId);
                		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                		context.startActivity(it);
                		return;
                	}
    				// The .rtz file is extracted from the theme package only when it is not
    				// already on disk, so a later preview reuses the earlier copy.
    				File templeteRtz = LockerFiles.getRtzFile(themeid);
        			if (!templeteRtz.exists()) {
        				String pkgName = themeInfo.getPackageName();
        				// 从主题包中取出 rtz 文件
        				themeInfo.extractThemeFile(context, pkgName, themeid + ".rtz");
        			}
        			// The JSON is stored under its code using the token from getLockToken. A
        			// JSONException here only prints a trace, and installation still goes ahead.
        			final Object token = ThemeDataPool.getLockToken();
    	        	try {
    					ThemeDataPool.putItemWithToken(obj.getString("code"), obj, token);
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
    				
    				// If the .rtz file still does not exist, FileNotFoundException ends the
    				// method. The current key, pass-lock mode and toast therefore change only
    				// after the install stream opened.
    				try {
						ThemeInstaller.installFromStream(new FileInputStream(templeteRtz), context,themeid);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return;
					}
    		        // Making the theme current also turns pass-lock mode off, and then a short
    		        // toast confirms it.
    		        AppSettings.getInstance(context).setCurrentScreenlockKey(themeid);
    		     	AppSettings.getInstance(context).setPassLockMode(false);
    		        Toast.makeText(context, context.getString(R.string.screenlock_setthemeok), Toast.LENGTH_SHORT).show();
	            } else {
					Intent it = new Intent(context, DialogActivity2.class);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				}
	            
	        }
		}else if(Intent.ACTION_PACKAGE_REMOVED.equals(action)){
		    // For package broadcasts the intent data is a package: URI, so its scheme-specific
		    // part is the bare package name.
		    String packageName= intent.getData().getSchemeSpecificPart();
		    ScreenLockRegistry.getInstance();
            String rtzIdString = ScreenLockRegistry.getIdByPackage(packageName);
            DebugLog.error("zzz", "packageName = " + packageName + " rtzIdString = " + rtzIdString);
            File rtzFile = null;
            // A null registry id skips this delete, which leaves only the prefix-based handling
            // below.
            if(null != rtzIdString){
            	rtzFile = LockerFiles.getRtzFile(rtzIdString);
            	if(null != rtzFile){
            	    rtzFile.delete();
                    ThemeStore.deleteTheme(rtzIdString);
            	}
            }
		    
		    // The theme code is whatever follows the fixed prefix. For example,
		    // com.qihoo360.launcher.locktheme.theme123 yields 123, which names both the .rtz file
		    // and the provider row deleted next.
		    if(packageName.contains("com.qihoo360.launcher.locktheme.theme")){
		        DebugLog.error("zzz", "inininin packageName = " + packageName);
		        String lastWork =  "com.qihoo360.launcher.locktheme.theme" ;
		        String themeCode = packageName.substring(lastWork.length());
		        DebugLog.error("zzz", "themeCode = " + themeCode);
		        if(null != themeCode){
		            rtzFile = LockerFiles.getRtzFile(themeCode);
		            if(null != rtzFile){
		                rtzFile.delete();
		                ThemeStore.deleteTheme(themeCode);
		            }
		        }
	            ContentResolver cr = RRLSApplication.getAppContext().getContentResolver();
	            Uri uri = LocalThemesColumns.CONTENT_URI;
	            cr.delete(uri, "code=?", new String[] { themeCode });
	            // Once no provider row has theme_installed = 1, the bundled default theme is
	            // installed from a class resource, flagged as installed and applied through
	            // ThemeDataTool with action 3, so one installed theme exists again.
	            Cursor cursor = cr.query(uri,new String[] { "code", "theme_installed" },
                        "theme_installed=?", new String[] { "1" }, null);
                if(cursor == null || cursor.getCount() == 0){
                    ThemeInstaller.installFromStream(getClass().getResourceAsStream(UpgradeConfig.defaultThemeFile), RRLSApplication.getAppContext(), UpgradeConfig.defaultThemeId);
                    ContentValues cv = new ContentValues();
                    cv.put("theme_installed", 1);
                    cr.update(uri, cv, "code=?", new String[] { UpgradeConfig.defaultThemeId });
                    JSONObject jsonObject = ThemeDataPool.getItem(UpgradeConfig.defaultThemeId);
                    ThemeDataTool.applyActionResult(3, jsonObject);
                }
                if (cursor != null) {
                    cursor.close();
                }
		    }else if(packageName.contains("com.qihoo360.launcher.screenlock.ct")){
		        DebugLog.error("zzz", "inininin packageName = " + packageName);
		        // The add branch saves rtzName + ".rtz" under the package name with saveString.
		        // Everything from the first dot on is cut; for example, abc.rtz gives abc, which
		        // names the debug .rtz file and the provider row matched by name.
		        String themeFileName = ScreenLockHelper.loadString(context, packageName);
		        DebugLog.error("zzz", "themeFileName = " + themeFileName);
		        if(null != themeFileName){
		            int index = themeFileName.indexOf(".");
		            themeFileName = themeFileName.substring(0, index);
		            if(null == themeFileName){
		                DebugLog.error("zzz", "themeFileName = " + themeFileName);
		                return;
		            }
                    rtzFile = LockerFiles.getDebugRtzFile(themeFileName);
                    if(null != rtzFile){
                        DebugLog.error("zzz", "delete themeFileName = " + themeFileName);
                        rtzFile.delete();
                    }
                }
		        // Rows are matched by name here, not by code, and the same default-theme fallback
		        // as above runs afterwards.
		        ContentResolver cr = RRLSApplication.getAppContext().getContentResolver();
                Uri uri = LocalThemesColumns.CONTENT_URI;
                cr.delete(uri, "name=?", new String[] { themeFileName });
                Cursor cursor = cr.query(uri,new String[] { "code", "theme_installed" },
                        "theme_installed=?", new String[] { "1" }, null);
                if(cursor == null || cursor.getCount() == 0){
                    ThemeInstaller.installFromStream(getClass().getResourceAsStream(UpgradeConfig.defaultThemeFile), RRLSApplication.getAppContext(), UpgradeConfig.defaultThemeId);
                    ContentValues cv = new ContentValues();
                    cv.put("theme_installed", 1);
                    cr.update(uri, cv, "code=?", new String[] { UpgradeConfig.defaultThemeId });
                    JSONObject jsonObject = ThemeDataPool.getItem(UpgradeConfig.defaultThemeId);
                    ThemeDataTool.applyActionResult(3, jsonObject);
                }
                if (cursor != null) {
                    cursor.close();
                }
		    }
		}else if( Intent.ACTION_PACKAGE_ADDED.equals(action)){
		    String packageName= intent.getData().getSchemeSpecificPart();
		    DebugLog.error("zzz", "packageName = " + packageName);
            if(packageName.contains("com.qihoo360.launcher.locktheme.theme")){
                DebugLog.error("zzz", "inininin packageName = " + packageName);
                String lastWork =  "com.qihoo360.launcher.locktheme.theme" ;
                String themeCode = packageName.substring(lastWork.length());
                DebugLog.error("zzz", "themeCode = " + themeCode);
                // Nothing is copied when the .rtz file for this code already exists, so re-adding
                // the package leaves that file alone.
                File rtzFile = LockerFiles.getRtzFile(themeCode);
                DebugLog.error("zzz", "1 themeCode = " + themeCode);
                if(!rtzFile.exists()){
                    DebugLog.error("zzz", "2 themeCode = " + themeCode);
                    InputStream is = null;
                    try {
                        AssetManager assets = ScreenLockHelper.getPackageAssets(context, packageName);
                        is = assets.open(themeCode + ".data");
                        // The whole .data asset is read in one call sized by available() and
                        // decoded as UTF-8 JSON. Its app_lowest_version must be supported, or the
                        // method returns, and the finally block still closes the stream.
                        byte[] header = new byte[is.available()];
                        is.read(header);
                        final String mDescription = EncodingUtils.getString(header, "UTF-8");
                        JSONObject json = new JSONObject(mDescription);
                        if(null != json && !ThemeDataTool.isSupportedVersion(json.optString("app_lowest_version"))){
                            Log.e("checkversion", "sw version is too low");
                            return;
                        }
                        // The description stream is closed before the same variable is reused for
                        // the .rtz asset, which the finally block closes in turn.
                        StreamUtils.closeQuietly(is);
                        is = ScreenLockHelper.getPackageAssets(context, packageName).open(themeCode + ".rtz");
                        String state = Environment.getExternalStorageState();  
                        boolean mExternalStorageAvailable = state.equals(Environment.MEDIA_MOUNTED);  
                        DebugLog.error("zzz", "3 themeCode = " + themeCode);
                        // Copying needs mounted external storage; otherwise the method returns and
                        // nothing is unpacked.
                        if(mExternalStorageAvailable == false){  
                            return;  
                        }
                        DebugLog.error("zzz", "before copy themeCode = " + themeCode);
                        StreamUtils.copyToFile(is, new File(LockerFiles.getDownloadDir() + "/" + themeCode + ".rtz"));
                        
                        // Unpacking receives the raw JSON text and runs through startUnpack.
                        startUnpack(themeCode, mDescription);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace(); 
                    } finally{
                        StreamUtils.closeQuietly(is);
                    }
                }
            }else if(packageName.contains("com.qihoo360.launcher.screenlock.ct")){
                DebugLog.error("zzz", "inininin packageName = " + packageName);
                String rtzFileName = null;
                AssetManager assets;
                String[] list;
                try {
                    // Any failure to reach the package's assets ends handling of this broadcast.
                    assets = ScreenLockHelper.getPackageAssets(context, packageName);
                    list = assets.list("");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                String contentStr = "";
                String rtzName = null;
                // Scans the asset root. The last name containing .rtz becomes the file to copy,
                // and info.data supplies the target name from the name field of the JSON on its
                // first line.
                for (int i = 0; i < list.length; i++) {
                   String name = list[i];
                   if(name.contains(".rtz")){
                       rtzFileName = name;
                   }
                   if("info.data".equals(name)){
                       BufferedReader in = null;
                    try {
                        assets = ScreenLockHelper.getPackageAssets(context, packageName);
                        in = new BufferedReader(new InputStreamReader(assets.open(name)));
                        contentStr = in.readLine();
                        if(null == contentStr){
                            DebugLog.error("zzz", "111 contentStr = " + contentStr);
                        }else{
                            DebugLog.error("zzz", "222 contentStr = " + contentStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        StreamUtils.closeQuietly(in);
                    }
                       DebugLog.error("zzz", "contentStr = " + contentStr);
                       try {
                        JSONObject info = new JSONObject(contentStr);
                        rtzName = info.getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                       DebugLog.error("zzz", "rtzName = " + rtzName);
                   }
               }
                // Only rtzName is checked: without a name from info.data, the package is ignored.
                if(null == rtzName){
                    DebugLog.error("LockBootReceiver", "rtzFileName == null -----------------------------------");
                    return;
                }
                InputStream is = null;
                DebugLog.error("zzz", "2 rtzName = " + rtzName);
                try {
                    is = ScreenLockHelper.getPackageAssets(context, packageName).open(rtzFileName);
                    String state = Environment.getExternalStorageState();
                    boolean mExternalStorageAvailable = state.equals(Environment.MEDIA_MOUNTED);
                    DebugLog.error("zzz", "3 rtzFileName = " + rtzFileName);
                    if (mExternalStorageAvailable == false) {
                        return;
                    }
                    DebugLog.error("zzz", "before copy rtzFileName = " + rtzFileName);
                    // The name from info.data becomes a path under the debug directory, so
                    // isInsideDir rejects any name whose canonical path lands outside it, such as
                    // ../other.rtz.
                    File debugDir = new File(String.valueOf(LockerFiles.getDebugDir()));
                    File rtzTarget = new File(LockerFiles.getDebugDir() + "/" + rtzName);
                    if (!isInsideDir(debugDir, rtzTarget)) {
                        DebugLog.error("LockBootReceiver", "invalid rtzName = " + rtzName);
                        return;
                    }
                    StreamUtils.copyToFile(is, rtzTarget);
                    // Two entries are written: rtzName + ".rtz" mapped to the package with
                    // putString, and the package mapped to rtzName + ".rtz" with saveString, which
                    // is the key the removal branch reads with loadString.
                    ScreenLockHelper.putString(context, rtzName + ".rtz", packageName);
                    ScreenLockHelper.saveString(context, packageName, rtzName + ".rtz");
                    
                    
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    StreamUtils.closeQuietly(is);
                }
            
            }
		}
	}
	
	/**
	 * Compares canonical paths, which resolve . and .. segments and symbolic links. A separator is
	 * appended to the base, so a sibling such as /data/debug2/x does not pass for /data/debug. The
	 * directory itself also fails, because /data/debug lacks the trailing separator. Errors
	 * resolving either path propagate as IOException.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return file.getCanonicalPath().startsWith(prefix);
	}
	
	/**
	 * Starts a DownloadedThemeInstallThread with this receiver, the theme id and the description
	 * JSON text. It runs on a new thread, so onReceive returns without waiting for the unpack.
	 */
	public void startUnpack(final String id, final String mDescription) {
	    new DownloadedThemeInstallThread(this, id, mDescription).start();
    }
}
