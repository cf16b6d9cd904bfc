/*
 * Caches preview and overview pixel sizes in static fields shared by every subclass instance,
 * reading each dimension resource on first use.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.launcher.screenlock.R;

public abstract class ThemeSizeCache extends BaseTheme {

	/**
	 * -1 marks not yet read; any value up to 0 triggers a fresh resource lookup, so a dimension of
	 * 0 is re-read on each call.
	 */
	private static int overviewHeight = -1;
	private static int overviewWidth = -1;
	private static int previewHeight = -1;
	private static int previewWidth = -1;

	/**
	 * The int size widens to long and goes through the formatting constructor.
	 */
	public ThemeSizeCache(Context context, String pkgName, String label, String desc, int size) {
		super(context, pkgName, label, desc, size);
	}

	public static int getPreviewWidth(Context ctx) {
		if (previewWidth <= 0)
			previewWidth = ctx.getResources().getDimensionPixelSize(
					R.dimen.theme_screenlock_preview_width);
		return previewWidth;
	}

	public static int getPreviewHeight(Context ctx) {
		if (previewHeight <= 0)
			previewHeight = ctx.getResources().getDimensionPixelSize(R.dimen.theme_screenlock_preview_height);
		return previewHeight;
	}

	public static int getOverviewWidth(Context ctx) {
		if (overviewWidth <= 0)
			overviewWidth = ctx.getResources().getDimensionPixelSize(R.dimen.theme_screenlock_overview_width);
		return overviewWidth;
	}

	public static int getOverviewHeight(Context ctx) {
		if (overviewHeight <= 0)
			overviewHeight = ctx.getResources().getDimensionPixelSize(R.dimen.theme_screenlock_overview_height);
		return overviewHeight;
	}

}
