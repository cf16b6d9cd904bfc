/*
 * A PreviewCounter variant that inherits its matching and counting but names and places each
 * extracted preview in the internal previews directory instead of the download directory.
 */
package unnamed;

import java.io.File;

public class AltPreviewCounter extends PreviewCounter
{
  public AltPreviewCounter(String themeName)
  {
    super(themeName);
  }

  @Override
  public String buildName(String entryName, int index)
  {
    return LockerFiles.getInternalPreviewsFile(LockerFiles.getLockPreviewName(this.themeName, index)).getName();
  }

  @Override
  public File getDirectory()
  {
    return LockerFiles.getInternalPreviewsDir();
  }
}
