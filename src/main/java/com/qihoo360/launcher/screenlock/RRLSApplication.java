/*
 * Configures process-wide settings when the application starts: image loader task counts and
 * memory limits, VM heap hints, network and JSON request modes, debug logging, and crash handling.
 * The application context is kept in a static field, and the static helpers (top-activity check,
 * version lookup, config loading) depend on it, so they work only after onCreate has run. On low
 * memory it either clears the bitmap cache or restarts the lock screen through its service, then
 * empties the image caches and requests a garbage collection.
 */
package com.qihoo360.launcher.screenlock;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

import com.qihoo360.launcher.screenlock.center.notification.NotificationCenter;
import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

import dalvik.system.VMRuntime;

import java.util.List;
import java.util.Map;

import unnamed.AsyncImageLoader;
import unnamed.BitmapCache;
import unnamed.BitmapUtils;
import unnamed.CrashHandler;
import unnamed.DebugLog;
import unnamed.FileUtils;
import unnamed.GcRunner;
import unnamed.JsonRequest;
import unnamed.NetworkConfig;

public class RRLSApplication extends Application {
	private boolean debuggable = false;
	/**
	 * Assigned in onCreate. Every static helper below dereferences it, so calling them before the
	 * application is created fails.
	 */
	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		AsyncImageLoader.setMaxNetworkTasks(30);
		AsyncImageLoader.setMaxLocalTasks(30);
		AsyncImageLoader.setSourceMemoryLimit(921600);
		AsyncImageLoader.setThumbnailMemoryLimit(160000);

		VMRuntime.getRuntime().setMinimumHeapSize (10 * 1024 * 1024);
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		NetworkConfig.setMode(1);
		JsonRequest.setMode(1);
		AsyncImageLoader.setFlashMemoryLimit(2000000);
		// True when the FLAG_DEBUGGABLE bit is set in the application flags. This flag alone
		// decides whether DebugLog output is enabled.
		debuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		DebugLog.setEnabled(debuggable);
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.register(appContext);
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Looks only at the most recent running task; with an empty task list the result is false.
	 * Despite its name, className is matched against the package name. If activityName is
	 * non-null, it must also equal the short class name, which drops the package prefix: for class
	 * a.b.Main in package a.b it is ".Main". A null activityName means only the package is
	 * checked.
	 */
	public static boolean isTopActivity(String className, String activityName) {
		boolean result = false;
		ActivityManager activityManager = (ActivityManager) appContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
		if (runningTasks.size() > 0) {
			if (activityName != null) {
				if (className.equals(
						runningTasks.get(0).topActivity.getPackageName()) &&
						activityName.equals(runningTasks.get(0).topActivity.getShortClassName())) {
					result = true;
				}
			} else {
				if (className.equals(
						runningTasks.get(0).topActivity.getPackageName())) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * 获取程序版本名
	 */
	public static String getVersionName() {
		// Returns null when the package lookup throws NameNotFoundException.
		PackageManager manager = appContext.getPackageManager();
		String version = null;
		try {
			PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
			version = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取程序版本号
	 */
	public static int getVersionCode() {
		PackageManager manager = appContext.getPackageManager();
		// Falls back to 0 when the package lookup fails.
		int versionCode = 0;
		try {
			PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.d("mark", "RRLSApplication onLowMemory()");
		if (LockScreenActivity.destroyed) {		//锁屏已关闭
			BitmapCache.getInstance().clear();
		} else {								//锁屏未关闭，尝试本地快速恢复
			// While the lock screen is still open, it is first asked to finish through this
			// broadcast. The service is then started with the immediate-trigger extra so the lock
			// screen is rebuilt.
			sendBroadcast(new Intent("com.qihoo360.launcher.screenlock.ACTION_FINISH_LOCK"));
			Intent startUpIntent = new Intent();
			startUpIntent.setClass(this, LockScreenService.class);
			startUpIntent.putExtra("EXTRA_KEY_TRIGGER_IMMEDIATELY", true);
			startService(startUpIntent);
		}
		// These steps run in both branches, so the image loader and BitmapUtils caches are emptied
		// before GC and finalization are requested.
		AsyncImageLoader.clearMemoryCache();
		BitmapUtils.clearCache();
		System.gc();
		System.runFinalization();
	}

	@Override
	public void onTerminate() {
		DebugLog.info("RRLSApplication", "360LockScreen Qt!!!");
		NotificationCenter.cancelAll();
		super.onTerminate();
	}

	public static void initConfig(Map config) {
		AsyncImageLoader.loadConfig(config);
		AsyncImageLoader.clearMemoryCache();
		//SD卡缓存空间大小为5M, 单位B
		FileUtils.trimCache(appContext, 5000000L, 4000000L);
		// Each call to initConfig starts another GcRunner thread; nothing here stops or reuses an
		// earlier one.
		startWorkerThread();
	}

	public static void applyConfig(Map changeConf) {
		// JsonRequest is reset before the loader prepares for and applies the changed config; this
		// keeps that order on each update.
		JsonRequest.reset();
		AsyncImageLoader.prepareConfigUpdate();
		AsyncImageLoader.applyChangedConfig(changeConf);
	}

	public static void startWorkerThread() {
		new Thread(new GcRunner()).start();
	}
}
