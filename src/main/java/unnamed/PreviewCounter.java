/*
 * Extract target under the key "preview" that matches any entry with a recognised image extension.
 * It names each extracted file after the theme and its index in the download previews directory.
 */
package unnamed;

import java.io.File;

public class PreviewCounter extends ExtractTarget
{
  protected String themeName;

  public PreviewCounter(String themeName)
  {
    this.themeName = themeName;
  }

  @Override
  public String buildName(String entryName, int index)
  {
    return LockerFiles.getDownloadFile(LockerFiles.getLockPreviewName(this.themeName, index)).getName();
  }

  @Override
  public File getDirectory()
  {
    return LockerFiles.getPreviewsDownloadDir();
  }

  @Override
  public String getKey()
  {
    return "preview";
  }

  @Override
  public boolean matches(String entryName)
  {
    return ImageFileUtils.getImageExtension(entryName) != null;
  }
}
