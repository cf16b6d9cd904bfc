/*
 * Extract target under the key "wallpaper" that accepts image entries. It names each one as the
 * default wallpaper file for basePath and the entry index, keeping the entry's own extension.
 */
package unnamed;

import java.io.File;

public class WallpaperCounter extends ExtractTarget
{
	private String extension;
	private String SEPARATOR = ".";
	private String basePath;
	
	public WallpaperCounter(String basePath){
		this.basePath = basePath;
	}
	
	@Override
	public String buildName(String entryName, int index)
	{
		return (LockerFiles.getDefaultWallpaperFile(basePath, index).getName() + SEPARATOR + extension);
	}

	@Override
	public File getDirectory()
	{
		return LockerFiles.getWallpapersDir();
	}

	@Override
	public String getKey()
	{
		return "wallpaper";
	}

	@Override
	public boolean matches(String entryName)
	{
		// buildName reads the extension stored here, so each entry must go through matches before
		// buildName.
		extension = ImageFileUtils.getImageExtension(entryName);
		return extension != null;
	}
}
