/*
 * Abstract base for a theme installed as a package: it holds the package name, display name,
 * author and a formatted size, and reads them from the package when only a name is given.
 * Subclasses supply isAvailable, getVersion, loadOverview and loadPreview. getOverview and
 * getPreview call the load methods lazily and keep each bitmap behind a SoftReference so memory
 * pressure can drop it.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Comparator;

import org.json.JSONObject;

public abstract class BaseTheme {

	/**
	 * Shared size text for zero bytes, built by the same formatter the long-size constructor uses.
	 */
	public static final String ZERO_SIZE = ScreenLockHelper.formatFileSize(0L);
	protected static final Comparator SIZE_ORDER = new VersionComparator();
	private SoftReference overviewCache;
	private SoftReference previewCache;
	protected final String packageName;
	protected final Context context;
	protected final String name;
	protected final String author;
	protected String size;

	public BaseTheme(Context context, String packageName, String name, String author, long size) {
		this(context, packageName, name, author, ScreenLockHelper.formatFileSize(size));
	}

	public BaseTheme(Context context, String packageName, String label, String desc, String size) {
		this.context = context;
		this.packageName = packageName;
		name = label;
		author = desc;
		this.size = size;
	}

	public BaseTheme(Context context, String packageName) {
		this.packageName = packageName;
		this.context = context;

		if (!ScreenLockHelper.isPackageInstalled(context, packageName)) {
			name = null;
			author = null;
			size = "0B";
		} else {
			String label = ScreenLockHelper.getStringFromPackage(context, packageName, "name");
			String creator = ScreenLockHelper.getStringFromPackage(context, packageName, "author");
			// name and author are final, so they must be assigned exactly once per branch; that is
			// why the values are gathered in locals and assigned after the try. Any failure
			// reading or parsing info.json is swallowed: name and author keep the package strings,
			// and size stays null because only the JSON assigns it here.
			try {
				String s = findAsset("info.json", packageName, context);
				JSONObject jsonobject = new JSONObject(s);
				// Package strings win; info.json fills only the ones that are null, and optString
				// gives a default rather than throwing for an absent key.
				if (label == null)
					label = jsonobject.optString("name");
				if (creator == null)
					creator = jsonobject.optString("author");
				size = jsonobject.optString("size");
			} catch (Exception e) { }
			name = label;
			author = creator;
		}
	}

	public String getPackageName() {
		return packageName;
	}

	public String getName() {
		return name;
	}

	public String getAuthor() {
		return author;
	}

	public String getSize() {
		return size;
	}

	public final Bitmap getPreview() {
		// Reloads when nothing is cached, the reference was cleared, or the bitmap was recycled; a
		// null result is cached too, so the next call reloads again.
		Bitmap previewBitmap = previewCache != null ? (Bitmap) previewCache.get() : null;
		if (previewBitmap == null || previewBitmap.isRecycled()) {
			previewBitmap = loadPreview();
			previewCache = new SoftReference(previewBitmap);
		}
		return previewBitmap;
	}

	/**
	 * Returns true without copying if the target already exists. The asset opened is fixed as
	 * theme.rtz, and fileName names only the destination; the parameters, not the fields, pick the
	 * context and package.
	 */
	public final boolean extractThemeFile(Context context, String packageName, String fileName) {
		if (new File(LockerFiles.getDownloadDir() + "/" + fileName).exists()) {
			return true;
		}
		InputStream input = null;
		try {
			input = ScreenLockHelper.getPackageAssets(context, packageName).open("theme.rtz");
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				return false;
			}
			StreamUtils.copyToFile(input, new File(LockerFiles.getDownloadDir()
					+ "/" + fileName));
		} catch (IOException e) {
			Log.w("LockScreen", "Read asset [" + fileName + "] to string failed.", e);
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("LockScreen", "Name not found [" + fileName + "] on open asset.", e);
			return false;
		} catch (Exception e) {
			Log.w("LockScreen", "Read asset [" + fileName + "] to string failed.", e);
			return false;
		} finally {
			StreamUtils.closeQuietly(input);
		}
		return true;
	}

	public final Bitmap getOverview() {
		Bitmap overviewBitmap = overviewCache != null ? (Bitmap) overviewCache.get() : null;
		if (overviewBitmap == null || overviewBitmap.isRecycled()) {
			overviewBitmap = loadOverview();
			overviewCache = new SoftReference(overviewBitmap);
		}
		return overviewBitmap;
	}

	public abstract boolean isAvailable();

	protected abstract Bitmap loadOverview();

	protected abstract Bitmap loadPreview();

	/**
	 * Tries the locale-suffixed name first (the file name, a dot, then the locale name), then the
	 * plain name; returns null when either argument is null or neither read gives text.
	 */
	private static String findAsset(String fileName, String packageName, Context context) {
		String fileText = null;
		if (packageName != null && fileName != null) {
			fileText = ScreenLockHelper.readAssetText(context, packageName, fileName
					+ "." + ScreenLockHelper.getLocaleName(context));
			if (fileText == null)
				fileText = ScreenLockHelper.readAssetText(context, packageName, fileName);
		}
		return fileText;
	}

	public abstract long getVersion();
}
