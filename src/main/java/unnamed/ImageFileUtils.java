/*
 * Static helpers that recognise image file names by extension and count the preview or wallpaper
 * images inside a theme archive. Each counting method builds a target map and registers one
 * ExtractTarget counter in it. It runs PackageExtractor over either the theme's package file or a
 * classpath resource stream, then returns the counter's tally. The counter subclass decides which
 * entries are taken and how they are named and where they go.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.RRLSApplication;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageFileUtils
{
	private static final String[] IMAGE_SUFFIXES = { "png", "bmp", "jpg", "jpeg" };

	/**
	 * Returns the matching suffix in its lowercase spelling, or null when none matches.
	 */
	public static String getImageExtension(String fileName)
	{
		// Example: "Photo.JPG" splits into [Photo, JPG], and "JPG" equals "jpg" ignoring case, so
		// "jpg" is returned; a name with no dot leaves s empty, which matches no suffix.
		String[] parts = fileName.split("[.]");
		int i = parts.length;
		String s = "";
		if (i > 1)
			s = parts[(i - 1)];
		String[] suffixes = IMAGE_SUFFIXES;
		int j = suffixes.length;
		for (int k = 0; k < j; k++)
		{
			String str = suffixes[k];
			if (str.equalsIgnoreCase(s))
				return str;
		}
		return null;
	}

	/**
	 * Returns 0 for a null or empty index list without opening the package, -1 when extractPackage
	 * reports failure, and otherwise the listed counter's count.
	 */
	public static int getListPosition(String themeName, ArrayList indices)
	{
		if ((indices == null) || (indices.size() == 0))
			return 0;
		HashMap targets = new HashMap();
		ListedPreviewCounter counter = new ListedPreviewCounter(themeName, indices);
		PackageExtractor.registerTarget(targets, counter);
		File packageFile = LockerFiles.getRtzFile(themeName);
		if (PackageExtractor.extractPackage(packageFile, targets))
			return counter.getCount();
		return -1;
	}

	/**
	 * Unlike getListPosition, the result of extractZipStream is not checked, so a failed read is
	 * not reported as -1.
	 */
	public static int getListPositionInAsset(String themeName, String assetPath, ArrayList indices)
	{
		if ((indices == null) || (indices.size() == 0))
			return 0;
		HashMap targets = new HashMap();
		ListedPreviewCounter counter = new ListedAltPreviewCounter(themeName, indices);
		PackageExtractor.registerTarget(targets, counter);
		// getResourceAsStream resolves assetPath relative to the application class's package
		// unless it starts with "/", and yields null when nothing is found.
		InputStream in = RRLSApplication.getAppContext().getClass().getResourceAsStream(assetPath);
		PackageExtractor.extractZipStream(in, targets);
		return counter.getCount();
	}

	/**
	 * Counts preview images in a bundled archive, using the internal-previews naming of
	 * AltPreviewCounter.
	 */
	public static int countAltPreviewsInAsset(String themeName, String assetPath){
		HashMap targets = new HashMap();
		AltPreviewCounter counter = new AltPreviewCounter(themeName);
		PackageExtractor.registerTarget(targets, counter);
		InputStream in = RRLSApplication.getAppContext().getClass().getResourceAsStream(assetPath);
		PackageExtractor.extractZipStream(in, targets);
		return counter.getCount();
	}
	
	public static int countPreviewsInAsset(String themeName, String assetPath)
	{
		HashMap targets = new HashMap();
		PreviewCounter counter = new PreviewCounter(themeName);
		PackageExtractor.registerTarget(targets, counter);
		InputStream in = RRLSApplication.getAppContext().getClass().getResourceAsStream(assetPath);
		PackageExtractor.extractZipStream(in, targets);
		return counter.getCount();
	}

	/**
	 * The success flag of extractPackage is ignored, so a failed extraction is not told apart from
	 * a package with few or no previews.
	 */
	public static int countPreviews(String themeName)
	{
		HashMap targets = new HashMap();
		PreviewCounter counter = new PreviewCounter(themeName);
		PackageExtractor.registerTarget(targets, counter);
		File packageFile = LockerFiles.getRtzFile(themeName);
		PackageExtractor.extractPackage(packageFile, targets);
		return counter.getCount();
	}

	/**
	 * Wallpaper counterpart of countPreviews; WallpaperCounter records each entry's image
	 * extension for naming.
	 */
	public static int countWallpapers(String themeName){
		HashMap targets = new HashMap();
		WallpaperCounter counter = new WallpaperCounter(themeName);
		PackageExtractor.registerTarget(targets, counter);
		File packageFile = LockerFiles.getRtzFile(themeName);
		PackageExtractor.extractPackage(packageFile, targets);
		return counter.getCount();
	}
	
	public static int countWallpapersInAsset(String themeName, String assetPath){
		HashMap targets = new HashMap();
		WallpaperCounter counter = new WallpaperCounter(themeName);
		PackageExtractor.registerTarget(targets, counter);
		InputStream in = RRLSApplication.getAppContext().getClass().getResourceAsStream(assetPath);
		PackageExtractor.extractZipStream(in, targets);
		return counter.getCount();
	}
}
