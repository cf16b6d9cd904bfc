/*
 * Lays out the app's folders under external storage and under the app's private data directory,
 * and hands out File objects for them, creating each folder when it is asked for. Directory
 * getters for external folders first create the .nomedia path, then their own folder. Per-theme
 * files are named from a theme id plus a fixed suffix. The two import routines scan installed
 * packages by package-name prefix and copy bundled .rtz assets out to external storage. For one
 * kind of package they also parse a bundled .data JSON and pass it to downloadTheme, which writes
 * theme files and inserts a provider row, or to saveThemeMetadata, which writes files only.
 * checkAndUpdateTime2 fills in modification times for provider rows still holding -1, using
 * getThemeModifiedTime.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LockerFiles {
	public static final String externalRoot = Environment
			.getExternalStorageDirectory().getPath();
	/**
	 * The parent of getFilesDir() is the app's private data directory.
	 * RRLSApplication.getAppContext() must already return a context when this class is first
	 * loaded, because this initializer calls it.
	 */
	public static final String appDataRoot = RRLSApplication.getAppContext()
			.getFilesDir().getParentFile().getPath();

	private static final String lockerRoot = externalRoot + "/360Locker/";
	/**
	 * ensureDirectory calls mkdirs on this path, so .nomedia is created as a directory rather than
	 * a file. Media scanners treat its presence as a sign to skip the tree.
	 */
	private static final String noMediaPath = externalRoot
			+ "/360Locker/.nomedia";
	public static final String downloadDir = externalRoot
			+ "/360Locker/download/";
	private static final String previewsDownloadDir = externalRoot
			+ "/360Locker/download/previews/";
	private static final String internalPreviewsDir = appDataRoot
			+ "/previews/";
	private static final String themeSettingPath = appDataRoot
			+ "/current_lock/theme/setting.xml";
	public static final String filesDir = appDataRoot
			+ "/files/";
	private static final String backupDir = externalRoot + "/360Locker/download/backup/";
	private static final String wallpapersDir = externalRoot + "/360Locker/wallpapers/";
	private static final String debugDir = externalRoot + "/360Locker/debug/";
	private static final String needInstallDir = externalRoot + "/360Locker/need_install/";
	public static final String appDownloadDir = externalRoot + "/360Locker/app_download/";
 
	/**
	 * These folders are created eagerly by ensureDirectories. The backup, debug, need_install,
	 * app_download and internal previews folders are not listed, and are created lazily by their
	 * getters.
	 */
	private static final String[] lockerDirs = new String[] { lockerRoot,
			noMediaPath, downloadDir, previewsDownloadDir, wallpapersDir };

	//----------------------------init-------------------------------
	public static void ensureDirectories() {
		for (String path : lockerDirs) {
			ensureDirectory(path);
		}
	}

	/**
	 * The result of mkdirs is ignored. The returned File may name a folder that does not exist,
	 * for example when external storage is unmounted, and callers only find out when they write.
	 */
	private static File ensureDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}

	/**
	 * Canonical paths resolve ".." and symlinks before the prefix test. The trailing separator
	 * keeps sibling folders from matching: with base "/s/debug/", the path "/s/debug2/x.rtz" gives
	 * false. A file equal to dir itself also gives false.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}
 
	//----------------------------download-------------------------------
	public static File getDownloadDir() {
		// Each external getter creates .nomedia before its own folder, so a caller that never ran
		// ensureDirectories still gets the marker.
		ensureDirectory(noMediaPath);
		return ensureDirectory(downloadDir);
	}

	public static File getPreviewsDownloadDir() {
		ensureDirectory(noMediaPath);
		return ensureDirectory(previewsDownloadDir);
	}
	public static File getFilesDir2() {
		ensureDirectory(filesDir);
		return ensureDirectory(filesDir);
	}
	public static File getInternalPreviewsDir() {
		// This folder is in private storage, so no .nomedia step is done here.
		DebugLog.debug("FolderContext", internalPreviewsDir);
		return ensureDirectory(internalPreviewsDir);
	}
	public static File getBackupDir() {
		ensureDirectory(noMediaPath);
		return ensureDirectory(backupDir);
	}
	
	public static File getDebugDir() {
		ensureDirectory(noMediaPath);
		return ensureDirectory(debugDir);
	}
	public static File getWallpapersDir() {
		ensureDirectory(noMediaPath);
		return ensureDirectory(wallpapersDir);
	}
	public static File getAppDownloadDir() {
		ensureDirectory(noMediaPath);
		return ensureDirectory(appDownloadDir);
	}
	public static File getNeedInstallDir() {
		ensureDirectory(noMediaPath);
		return ensureDirectory(needInstallDir);
	}
	
	/**
	 * The update and launcher APK paths all sit in app_download. Creating the File does not create
	 * the file itself.
	 */
	public static File getTempUpdateFile() {
		return new File(getAppDownloadDir(), "temp_update");
	}
	
	public static File getUpdateApkFile() {
		return new File(getAppDownloadDir(), "update.apk");
	}
	public static File getQihooProLauncherApk() {
		return new File(getAppDownloadDir(), "qihooprolauncher.apk");
	}
	public static File getCQihooProLauncherApk() {
		return new File(getAppDownloadDir(), "cqihooprolauncher.apk");
	}
	public static File getQihooSingleLauncherApk() {
		return new File(getAppDownloadDir(), "qihoosinglelauncher.apk");
	}
	public static File getCQihooSingleLauncherApk() {
		return new File(getAppDownloadDir(), "cqihoosinglelauncher.apk");
	}
	/**
	 * The version code is joined without a separator: "120" gives need_install/120update.apk.
	 */
	public static File getVersionedUpdateApk(String versionCode) {
		return new File(getNeedInstallDir(), versionCode + "update.apk");
	}

	/**
	 * The .rtz and .data files of a theme are paired by id in the download folder: id "abc" gives
	 * download/abc.rtz and download/abc.data. getThemeModifiedTime reads the latter.
	 */
	public static File getRtzFile(String id) {
		return new File(getDownloadDir(), id + ".rtz");
	}
	public static File getBackupRtzFile(String id) {
		return new File(getBackupDir(), id + ".rtz");
	}
	public static File getBackupDataFile(String id) {
		return new File(getBackupDir(), id + ".data");
	}
	public static File getDataFile(String id) {
		return new File(getDownloadDir(), id + ".data");
	}
	
	public static File getDebugRtzFile(String id) {
		return new File(getDebugDir(), id + ".rtz");
	}

	public static File getDownloadFile(String name) {
		return new File(getPreviewsDownloadDir(), name);
	}

	public static File getInternalPreviewsFile(String name) {
		return new File(getInternalPreviewsDir(), name);
	}	
	
	/**
	 * For id "abc" and position 2 this gives "abc_preview_lockscreen_2". getLockPreviewPrefix
	 * returns the same text without the number, so it matches every preview name of that id.
	 */
	public static String getLockPreviewName(String id, int position) {
		return id + "_preview_lockscreen_" + position;
	}
	
	public static String getLockPreviewPrefix(String id){
		return id + "_preview_lockscreen_";
	}
	
	/**
	 * The wallpaper itself goes in the previews download folder with no extension. Its preview
	 * copy goes in the wallpapers folder with ".jpg" appended. Both share the prefix from
	 * getDefaultWallpaperPrefix.
	 */
	public static File getDefaultWallpaperFile(String id, int position){
		return new File(getPreviewsDownloadDir(), id + "_default_lock_wallpape_" + position);
	}
	
	public static File getDefaultWallpaperPreviewFile(String id, int position){
		return new File(getWallpapersDir(), id + "_default_lock_wallpape_" + position+".jpg");
	}
	
	public static String getDefaultWallpaperPrefix(String id){
		return id + "_default_lock_wallpape_";
	}

	/**
	 * Unlike the other getters, this one creates no parent folders.
	 */
	public static File getThemeSettingFile(){
		return new File(themeSettingPath);
	}

	//-----------------------------从已安装的主题包导入内置资源-------------------------------------------------
	public static void importInstalledThemes(Context app) {
		// A null context makes the whole import a no-op.
		if (app != null) {
			List<ApplicationInfo> packages = app.getPackageManager()
					.getInstalledApplications(0);
			for (ApplicationInfo _package : packages) {
				InputStream in = null;
				DebugLog.error("zzz", "11111 packageName = " + _package.packageName);
				// First kind of package. The theme id is the package name with the prefix cut off,
				// so the prefix followed by "abc" gives id "abc".
				if (_package.packageName.startsWith("com.qihoo360.launcher.locktheme.theme")) {
					String packageName = _package.packageName;
					if (packageName.contains("com.qihoo360.launcher.locktheme.theme")) {
						String id = packageName.substring("com.qihoo360.launcher.locktheme.theme".length());
						// A theme whose .rtz already exists in the download folder is skipped, so
						// a later run does not import it again.
						if(new File(getDownloadDir() + "/" + id + ".rtz").exists()){
							continue;
						}
						// 未挂载 SD 卡或出现任何异常时结束整个导入
						try {
							in = ScreenLockHelper.getPackageAssets(app,
									packageName).open(id +  ".rtz");
							// The package's asset named id + ".rtz" is opened before storage is
							// checked. That stream is closed in the finally block when the method
							// returns.
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								// The .rtz is copied first. The variable in is then reused for the
								// .data asset, so the finally block closes the .data stream.
								StreamUtils.copyToFile(in,
										new File(getDownloadDir() + "/" + id + ".rtz"));
								in = ScreenLockHelper.getPackageAssets(app,
										packageName).open(id +  ".data");
								// The .data asset is read into a buffer sized by available() and
								// decoded as UTF-8 before it is handed to downloadTheme.
								int length = in.available();
								byte[] buffer = new byte[length];
								in.read(buffer);
								String data = EncodingUtils
										.getString(buffer, "UTF-8");
								downloadTheme(id, data);
							} else {
								return;
							}
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
							return;
						} catch (IOException e) {
							getRtzFile(id).delete();
							e.printStackTrace();
							return;
						} catch (Exception e) {
							getRtzFile(id).delete();
							e.printStackTrace();
							return;
						} finally {
							StreamUtils.closeQuietly(in);
						}
					}
				} else if (_package.packageName.startsWith("com.qihoo360.launcher.screenlock.ct")) {
					DebugLog.error("zzz", "inininin packageName = " + _package.packageName);
					String rtzName = null;
					String rtzFileName = null;
					String contentStr = "";
					String[] fileNames;
					 
					try {
						fileNames = ScreenLockHelper.getPackageAssets(app,
								_package.packageName).list("");
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					// If several asset names contain ".rtz", the last one in list order is used.
					for (int i = 0; i < fileNames.length; ++i) {
						String name = fileNames[i];
						if (name.contains(".rtz")) {
							rtzFileName = name;
						}
						if ("info.data".equals(name)) {
							try {
								BufferedReader reader = new BufferedReader(
										new InputStreamReader(ScreenLockHelper.getPackageAssets(app,
												_package.packageName).open(name)));
								// Only the first line of info.data is read, so its JSON has to fit
								// on one line.
								contentStr = reader.readLine();
								reader.close();
								if(contentStr==null){
									DebugLog.error("zzz", "111 contentStr = " + contentStr);
								} else {
									DebugLog.error("zzz", "222 contentStr = " + contentStr);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							DebugLog.error("zzz", "contentStr = " + contentStr);
							try {
								// A null first line becomes "", which JSONObject rejects with
								// JSONException. rtzName then stays null and the check below ends
								// the import.
								JSONObject contentObj = new JSONObject(
										contentStr != null ? contentStr : "");
								rtzName = contentObj.getString("name");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							DebugLog.error("zzz", "rtzName = " + rtzName);
						}
					}
					// A missing name or missing .rtz asset returns from the method, which also
					// ends the scan of every remaining package.
					if(rtzName==null){
						DebugLog.error("LockBootReceiver", "themeName == null -----------------------------------");
						return;
					}
					if(rtzFileName==null){
						DebugLog.error("zzz", "rtzFileName == null -----------------------------------");
						return;
					}
					DebugLog.error("zzz", "2 rtzFileName = " + rtzFileName);
					// 未挂载 SD 卡或出现任何异常时结束整个导入
					try {
						in = ScreenLockHelper.getPackageAssets(app,
								_package.packageName).open(rtzFileName);
						boolean mounted = Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED);
						DebugLog.error("zzz", "3 rtzFileName = " + rtzFileName);
						if (mounted) {
							DebugLog.error("zzz", "before copy rtzFileName = " + rtzFileName);
							File debugDir = getDebugDir();
							// The file name comes from the package's own info.data. A name that
							// resolves outside debugDir, such as one containing "../", ends the
							// import before anything is copied.
							File rtzFile = new File(debugDir + "/" + rtzName + ".rtz");
							if (!isInsideDir(debugDir, rtzFile)) {
								return;
							}
							StreamUtils.copyToFile(in, rtzFile);
							// The pairing of the copied file name and the package name is stored
							// in both directions, through two separate ScreenLockHelper calls.
							ScreenLockHelper.putString(app, rtzName+".rtz", _package.packageName);
							ScreenLockHelper.saveString(app, _package.packageName, rtzName+".rtz");
						} else {
							return;
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						return;
					} catch (IOException e) {
						e.printStackTrace();
						return;
					} catch (Exception e) {
						e.printStackTrace();
						return;
					} finally {
						StreamUtils.closeQuietly(in);
					}
				}
			}
		}
	}
	
	public static void checkAndUpdateTime2(){
		// Without mounted storage nothing is queried, since every data file checked would sit on
		// external storage.
		boolean hasSD = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		DebugLog.error("TTT", "enter FolderContext checkAndUpdateTime()");
		if(hasSD){
			ContentResolver cr = RRLSApplication.getAppContext().getContentResolver();
			// The query selects the code of rows whose theme_last_modify_time is still -1, passed
			// as the string "-1".
			Cursor c = cr.query(LocalThemesColumns.CONTENT_URI, new String[]{"code"},
					"theme_last_modify_time = ?" , new String[]{"-1"}, null);
			try {
				if(c != null && c.getCount() > 0){
					c.moveToFirst();
					while(!c.isAfterLast()){
						String id = c.getString(0);
						DebugLog.error("TTT", "checkAndUpdateTime() themeId = " + id);
						// A row whose code is "1" is left unchanged. The cursor is still advanced
						// so the loop moves on.
						if("1".equals(id)){
							c.moveToNext();
							continue;
						}
						// When the data file is missing this returns -1. The row is then written
						// back as -1 and is picked up again on the next call.
						long lastModifiedTime = getThemeModifiedTime(id);
						ContentValues values = new ContentValues();
						values.put("theme_last_modify_time", lastModifiedTime);
						// The update matches by code, so every row sharing that code receives the
						// same time.
						cr.update(LocalThemesColumns.CONTENT_URI, values, "code=?", new String[]{id});		
						c.moveToNext();
					}
				}
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
	}
	
    // 取得数据文件的最后修改时间，文件不存在时返回 -1
    public static long getThemeModifiedTime(String id) {
        // -1 stays the result unless the .data file exists in the download folder.
        long lastModified = -1;
        File file = LockerFiles.getDataFile(id);
        if (file.exists()) {
            lastModified = file.lastModified();
        }
        return lastModified;
    }
    
    public static void downloadTheme(String id, String data) {
        // An empty id or empty data does nothing and inserts no row.
        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(data)) {
            return;
        }
        try {
            // Previews are counted before parsing. The count is stored as preview_count and passed
            // to savePreviewFiles.
            int previewCount = ImageFileUtils.countPreviews(id);
            JSONObject result = new JSONObject(data);
            // The parsed JSON is registered in ThemeDataPool under the lock token before
            // applyActionResult runs with action 0.
            ThemeDataPool.putItemWithToken(id, result, ThemeDataPool.getLockToken());
            result = ThemeDataTool.applyActionResult(0, result);
            // When applyActionResult returns null, no theme file is written and no provider row is
            // inserted.
            if (result != null) {
                // A JSONException from adding preview_count or saving previews is only printed.
                // The theme file and provider row are still written.
                try {
                    result.put("preview_count", previewCount);
                    PreviewUtils.savePreviewFiles(result, id, previewCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ThemeStore.writeThemeFile(id, result);
                // The final JSON is converted to ContentValues and inserted as a new row in the
                // local themes provider.
                ContentValues values = (ContentValues) LocalThemeConverter.getInstance().convert(result);
                ContentResolver cr = RRLSApplication.getAppContext().getContentResolver();
                cr.insert(LocalThemesColumns.CONTENT_URI, values);
            }
        } catch (Exception e) {
            DebugLog.error("TAG", "ScreenLockRemoteService.download() in aidl failure");
            e.printStackTrace();
        }
    }
    

	//-----------------------------导入内置资源，不写入本地主题库-------------------------------------------------
	public static void importInstalledThemesQuiet(Context app) {
		// Follows importInstalledThemes step for step, except that the .data JSON goes to
		// saveThemeMetadata. Nothing is put into ThemeDataPool and no provider row is inserted.
		if (app != null) {
			List<ApplicationInfo> packages = app.getPackageManager()
					.getInstalledApplications(0);
			for (ApplicationInfo _package : packages) {
				InputStream in = null;
				DebugLog.error("zzz", "11111 packageName = " + _package.packageName);
				if (_package.packageName.startsWith("com.qihoo360.launcher.locktheme.theme")) {
					String packageName = _package.packageName;
					if (packageName.contains("com.qihoo360.launcher.locktheme.theme")) {
						String id = packageName.substring("com.qihoo360.launcher.locktheme.theme".length());
						if(new File(getDownloadDir() + "/" + id + ".rtz").exists()){
							continue;
						}
						// 未挂载 SD 卡或出现任何异常时结束整个导入
						try {
							in = ScreenLockHelper.getPackageAssets(app,
									packageName).open(id +  ".rtz");
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								StreamUtils.copyToFile(in,
										new File(getDownloadDir() + "/" + id + ".rtz"));
								in = ScreenLockHelper.getPackageAssets(app,
										packageName).open(id +  ".data");
								int length = in.available();
								byte[] buffer = new byte[length];
								in.read(buffer);
								String data = EncodingUtils
										.getString(buffer, "UTF-8");
								saveThemeMetadata(id, data);
							} else {
								return;
							}
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
							return;
						} catch (IOException e) {
							// As in the other import, the partly copied .rtz is deleted so the
							// existence check does not skip the theme next time.
							getRtzFile(id).delete();
							e.printStackTrace();
							return;
						} catch (Exception e) {
							getRtzFile(id).delete();
							e.printStackTrace();
							return;
						} finally {
							StreamUtils.closeQuietly(in);
						}
					}
				} else if (_package.packageName.startsWith("com.qihoo360.launcher.screenlock.ct")) {
					DebugLog.error("zzz", "inininin packageName = " + _package.packageName);
					String rtzName = null;
					String rtzFileName = null;
					String contentStr = "";
					String[] fileNames;
					 
					try {
						fileNames = ScreenLockHelper.getPackageAssets(app,
								_package.packageName).list("");
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					for (int i = 0; i < fileNames.length; ++i) {
						String name = fileNames[i];
						if (name.contains(".rtz")) {
							rtzFileName = name;
						}
						if ("info.data".equals(name)) {
							try {
								BufferedReader reader = new BufferedReader(
										new InputStreamReader(ScreenLockHelper.getPackageAssets(app,
												_package.packageName).open(name)));
								contentStr = reader.readLine();
								reader.close();
								if(contentStr==null){
									DebugLog.error("zzz", "111 contentStr = " + contentStr);
								} else {
									DebugLog.error("zzz", "222 contentStr = " + contentStr);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							DebugLog.error("zzz", "contentStr = " + contentStr);
							try {
								JSONObject contentObj = new JSONObject(
										contentStr != null ? contentStr : "");
								rtzName = contentObj.getString("name");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							DebugLog.error("zzz", "rtzName = " + rtzName);
						}
					}
					if(rtzName==null){
						DebugLog.error("LockBootReceiver", "themeName == null -----------------------------------");
						return;
					}
					if(rtzFileName==null){
						DebugLog.error("LockBootReceiver", "rtzFileName == null -----------------------------------");
						return;
					}
					DebugLog.error("zzz", "2 rtzFileName = " + rtzFileName);
					// 未挂载 SD 卡或出现任何异常时结束整个导入
					try {
						in = ScreenLockHelper.getPackageAssets(app,
								_package.packageName).open(rtzFileName);
						boolean mounted = Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED);
						DebugLog.error("zzz", "3 rtzFileName = " + rtzFileName);
						if (mounted) {
							DebugLog.error("zzz", "before copy rtzFileName = " + rtzFileName);
							File debugDir = getDebugDir();
							File rtzFile = new File(debugDir + "/" + rtzName + ".rtz");
							// The destination must resolve inside the debug folder; otherwise the
							// whole import ends before copying.
							if (!isInsideDir(debugDir, rtzFile)) {
								return;
							}
							StreamUtils.copyToFile(in, rtzFile);
							ScreenLockHelper.putString(app, rtzName+".rtz", _package.packageName);
							ScreenLockHelper.saveString(app, _package.packageName, rtzName+".rtz");
						} else {
							return;
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						return;
					} catch (IOException e) {
						e.printStackTrace();
						return;
					} catch (Exception e) {
						e.printStackTrace();
						return;
					} finally {
						StreamUtils.closeQuietly(in);
					}
				}
			}
		}
	}
	
    /**
     * Does the same work as downloadTheme, including preview_count, the preview files and the
     * theme file. It skips the ThemeDataPool registration and the provider insert.
     */
    public static void saveThemeMetadata(String id, String data) {
        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(data)) {
            return;
        }
        try {
        	int previewCount = ImageFileUtils.countPreviews(id);
            JSONObject result = new JSONObject(data);
            // A null result from applyActionResult means nothing is written.
            result = ThemeDataTool.applyActionResult(0, result);
            if (result != null) {
                try {
                    result.put("preview_count", previewCount);
                    PreviewUtils.savePreviewFiles(result, id, previewCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ThemeStore.writeThemeFile(id, result);
            }
        } catch (Exception e) {
            DebugLog.error("TAG", "ScreenLockRemoteService.download() in aidl failure");
            e.printStackTrace();
        }
    }
}
