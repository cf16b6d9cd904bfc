/*
 * A theme backed by an installed package whose name carries the screen lock theme prefix. Metadata
 * comes from the BaseTheme package constructor; preview and overview are bitmap assets read from
 * the package, and the wallpaper is its drawable named wallpaper. listInstalled first refills the
 * shared onlineVersions map, then scans every installed app, builds one theme per matching package
 * and sorts the list.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;

import com.qihoo360.launcher.screenlock.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineTheme extends ThemeInfo {

    public static final String DOWNLOAD_DIR = ScreenLockHelper.getLauncherDirPath("newscreenlock") + "/download";
	/**
	 * Shared by all instances and cleared and rebuilt by each loadOnlineVersions call; maps a name
	 * to an integer version.
	 */
	public static final Map onlineVersions = new HashMap();
	private final long lastUpdate;
	private final String themePackageName;
	private final int localVersion;

	public OnlineTheme(Context context, String packageName) {
		super(context, packageName);
		themePackageName = packageName;
		// The package's last-modified value is what getVersion returns, so it drives the list
		// order.
		lastUpdate = ScreenLockHelper.getPackageLastModified(context, themePackageName);
		localVersion = ScreenLockHelper.getVersionCode(this.context, this.themePackageName);
	}

	/**
	 * Preview and overview load the same asset, preview/overview, scaled to different dimension
	 * resources.
	 */
	@Override
	protected Bitmap loadPreview() {
		int height = context.getResources().getDimensionPixelSize(R.dimen.theme_screenlock_preview_height);
		int width = context.getResources().getDimensionPixelSize(R.dimen.theme_screenlock_preview_width);
		return ScreenLockHelper.loadBitmapAsset(context, themePackageName, "preview/overview", width, height);
	}

	@Override
	protected Bitmap loadOverview() {
		int width = context.getResources().getDimensionPixelSize(R.dimen.theme_screenlock_overview_width);
		int height = context.getResources().getDimensionPixelSize(R.dimen.theme_screenlock_overview_height);
		return ScreenLockHelper.loadBitmapAsset(context, themePackageName, "preview/overview", width, height);
	}

	@Override
	public ThemeWallpaper getWallpaper() {
		ThemeWallpaper wallpaper;
		Context packageContext;
		try {
			packageContext = this.context.createPackageContext(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Launcher.Theme.Style", "Get wallpaper of " + packageName + " failed.", e);
			return null;
		}
		// Drawable in the theme package that supplies its default wallpaper.
		String wp_file_name = "wallpaper";
		// getIdentifier returns 0 when the package has no such drawable, which yields null instead
		// of a wallpaper.
		int i = packageContext.getResources().getIdentifier(wp_file_name, "drawable", packageName);
		if (i != 0)
			wallpaper = new ThemeWallpaper(this.context, packageContext, this, i);
		else
			wallpaper = null;
		return wallpaper;
	}

	@Override
	public boolean isAvailable() {
		return ScreenLockHelper.isPackageInstalled(context, themePackageName);
	}

	@Override
	public long getVersion() {
		return lastUpdate;
	}

	/**
	 * Returns null for an uninstalled package instead of a theme with null name and author.
	 */
	public static OnlineTheme open(Context context, String packageName)
	{
		if (!ScreenLockHelper.isPackageInstalled(context, packageName))
			return null;
		else
			return new OnlineTheme(context, packageName);
	}

	public static List listInstalled(Context context) {
		loadOnlineVersions(context);
		List apps = context.getPackageManager().getInstalledApplications(0);
		List themes = new ArrayList();
		for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
			ApplicationInfo applicationInfo = (ApplicationInfo) iterator.next();
			// Screen lock theme packages share this prefix.
			if (applicationInfo.packageName.startsWith("net.renrira.launcher.screenlock."))
				themes.add(new OnlineTheme(context, applicationInfo.packageName));
		}
		// Larger getVersion values, here last-modified values, come first.
		Collections.sort(themes, SIZE_ORDER);
		return themes;
	}

	/**
	 * A malformed string or a non-integer value stops parsing and is only printed, leaving the map
	 * with whatever was put before the failure.
	 */
	public static void loadOnlineVersions(Context context) {
		onlineVersions.clear();
		String s = ScreenLockHelper.getStringOrDefault(context,
				"key_screen_lock_online_version", null);
		if (s != null) {
			try {
				JSONObject jsonobject = new JSONObject(s);
				Iterator iter = jsonobject.keys();
				Integer version;
				while (iter.hasNext()) {
					String name = (String) iter.next();
					version = jsonobject.getInt(name);
					onlineVersions.put(name, version);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses the major part of the version name, e.g. 3.2.1 gives 3; a null name or a non-numeric
	 * first part gives -1.
	 */
	@Override
	public int getId() {
		String version = ScreenLockHelper.getVersionName(context, themePackageName);
		int val = -1;
		if (version != null) {
			try {
				val = Integer.valueOf(version.split("\\.")[0]);
			} catch (Exception e) { }
		}
		return val;
	}
}
