/*
 * Adds local-file details to a WallpaperInfo: a path or resource index for the image, the same for
 * its thumbnail, a modify time and a current flag. Unset indexes stay -1, the same default the
 * resid and thumbnail_id columns get in WallpaperDbHelper, where preset rows use indexes counted
 * from 0 up.
 */
package unnamed;

public class LocalWallpaper extends WallpaperInfo {
    private long modifyDate;
    private String path;
    private int resId = -1;
    private String thumbnailPath;
    private int thumbnailId = -1;
    private boolean current = false;

    public long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public int getThumbnailId() {
        return thumbnailId;
    }

    public void setThumbnailId(int thumbnailId) {
        this.thumbnailId = thumbnailId;
    }
}
