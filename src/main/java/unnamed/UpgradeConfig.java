/*
 * Holds static configuration computed once at class load: upgrade URLs that embed the app's
 * version code, and default theme values read from string resources. Because initialisation calls
 * RRLSApplication.getAppContext and resolves resources through it, this class must not be loaded
 * before the application context exists.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;

public class UpgradeConfig {

	public static final String	upgradeUrlIp			= "http://203.0.113.10/upgrade/versions/com.example.launcher.screenlock/"
																+ RRLSApplication
																	.getVersionCode()
																+ "/upgrade";

	public static final String	upgradeUrl				= "http://upgrade.vendor.example/versions/com.example.launcher.screenlock/"
																+ RRLSApplication
																	.getVersionCode()
																+ "/upgrade";

	/**
	 * The default uses the host-name URL, not upgradeUrlIp.
	 */
	public static final String defaultUpgradeUrl = upgradeUrl;

	public static final Context		appContext					= RRLSApplication
																			.getAppContext();

	public static final String			defaultThemePackage			= appContext
																			.getString(R.string.default_theme_package_name);

	/**
	 * The package file name is the default theme package name followed by the .rtz extension.
	 */
	public static final String			defaultThemeFile			= defaultThemePackage
																			+ ".rtz";
	
	public static final String			defaultThemeId				= appContext
																			.getString(R.string.default_theme_id);

	public static final String			debugThemeVersionInfo		= appContext
																			.getString(R.string.debug_theme_version_info);

	public static final String			debugThemeInfo				= debugThemeVersionInfo;

}
