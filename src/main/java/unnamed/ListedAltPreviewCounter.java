/*
 * Combines ListedPreviewCounter's index filtering with internal naming: only listed entries are
 * accepted, and each is named and placed in the internal previews directory.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

public class ListedAltPreviewCounter extends ListedPreviewCounter
{
  public ListedAltPreviewCounter(String themeName, ArrayList indices)
  {
    super(themeName, indices);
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
