/*
 * Base for themes that can supply a wallpaper, with static lookups served by OnlineTheme.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class ThemeInfo extends BaseTheme {

	protected ThemeInfo(Context context, String packageName) {
		super(context, packageName);
	}

	public abstract ThemeWallpaper getWallpaper();

	/**
	 * Default id; OnlineTheme overrides it with the version name's major number.
	 */
	public int getId() {
		return 10;
	}

	@Override
	public String toString() {
		String s = "ScreenLock [id=" + packageName + ", name=" + name + "]";
		return s;
	}

	public static List listAll(Context context)
	{
		List onlineList = OnlineTheme.listInstalled(context);
		List themes = new ArrayList(onlineList.size() + 1);
		themes.addAll(onlineList);
		return themes;
	}

	/**
	 * Null when the package is not installed.
	 */
	public static ThemeInfo find(Context context, String packageName)
	{
		OnlineTheme theme = OnlineTheme.open(context, packageName);
		if (theme == null)
			return null;
		else
			return theme;
	}

}
