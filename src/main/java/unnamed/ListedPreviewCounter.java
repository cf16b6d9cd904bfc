/*
 * Extract target that accepts only image entries whose running count appears in a caller-supplied
 * index list. Each accepted entry is named as a theme preview in the download previews directory.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

public class ListedPreviewCounter extends ExtractTarget
{
  protected String themeName;
  /**
   * Cursor into indices that only moves forward, so the list must be ascending for later entries
   * to match.
   */
  private int position = 0;
  private int total = 0;
  private ArrayList indices;

  public ListedPreviewCounter(String themeName, ArrayList indices)
  {
    this.themeName = themeName;
    this.indices = indices;
    // indices must be non-null, because size() is called on it here.
    this.total = this.indices.size();
  }

  // Accepts only the entries whose running file count appears in the sorted index list
  @Override
  public boolean acceptFile(String entryName)
  {
    if (!super.acceptFile(entryName))
      return false;
    // Example: if fileCount takes the values 1, 2, 3 with indices [1, 3], then 1 is accepted, 2 is
    // rejected because 3 is larger, and 3 is accepted; after that, every entry is rejected.
    int i = this.fileCount;
    while (this.position < this.total)
    {
      int j = ((Integer)this.indices.get(this.position)).intValue();
      if (j > i)
        return false;
      if (j == i)
      {
        this.position = (1 + this.position);
        return true;
      }
      // An index below the current count can never match later, so it is skipped for good.
      this.position = (1 + this.position);
    }
    return false;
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
