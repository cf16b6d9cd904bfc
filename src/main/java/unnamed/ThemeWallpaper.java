/*
 * Exposes one drawable resource of a theme package as a theme of its own, with the package name
 * suffixed _bg and name, author and version copied from the owning theme. Overview and preview
 * decode the resource and draw a scaled RGB_565 copy at the cached sizes; loadWallpaper returns
 * the decoded resource without that copy.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public class ThemeWallpaper extends ThemeSizeCache {

	private long version = 0L;
	private Context themeContext;
	private String themePackageName;
	private int resId;
	public ThemeInfo theme;

	public ThemeWallpaper(Context context, Context themeContext, ThemeInfo theme, int i) {
		super(context, themeContext.getPackageName() + "_bg", theme.getName(), theme.getAuthor(),
				ScreenLockHelper.getRawResourceSize(themeContext, i));
		this.themeContext = themeContext;
		this.theme = theme;
		resId = i;
		// Version is captured once here, so later changes to the owning theme's version are not
		// reflected.
		version = theme.getVersion();
		themePackageName = theme.getPackageName();
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public long getVersion() {
		return version;
	}

	@Override
	protected Bitmap loadOverview() {
		return ScreenLockHelper.drawScaledCopy(ScreenLockHelper.decodeResourceBitmap(
				themeContext.getResources(), resId, 2, true), ThemeSizeCache.getOverviewWidth(context),
				ThemeSizeCache.getOverviewHeight(context), android.graphics.Bitmap.Config.RGB_565);
	}

	@Override
	protected Bitmap loadPreview() {
		return ScreenLockHelper.drawScaledCopy(ScreenLockHelper.decodeResourceBitmap(
				themeContext.getResources(), resId, 1, true), ThemeSizeCache.getPreviewWidth(context),
				ThemeSizeCache.getPreviewHeight(context), android.graphics.Bitmap.Config.RGB_565);
	}

	public Bitmap loadWallpaper() {
		return ScreenLockHelper.decodeResourceBitmap(themeContext.getResources(), resId, 1, true);
	}
}
