/*
 * Holds one wallpaper entry of a category list. WallpaperListLoader fills it from a JSON item,
 * setting width and height from the grid width, its position in the full list and two local file
 * paths; a placeholder for a slot not yet loaded carries only position, width and height.
 */
package unnamed;

import android.graphics.Bitmap;

public class WallpaperInfo {
    /**
     * The JSON "id" value.
     */
    private String wallpaperId;
    private String author;
    private String previews;
    private String cover;
    /**
     * The JSON "file" value; both local paths are derived from it through
     * BitmapDecoder.toFileName.
     */
    private String fileName;
    /**
     * The JSON "name" value.
     */
    private String name;
    private int browses;
    private int downloads;
    private String code;
    private String checksum;
    /**
     * Set from the JSON integer "len", while size holds the JSON "size" string.
     */
    private int length;
    private String size;
    /**
     * Decoded image kept in memory with the item; the JSON parsing does not set it.
     */
    private Bitmap thumbnail;
    /**
     * The loader sets width to the grid width and height to width * 800 / 480, so 480 gives 800
     * and 360 gives 600.
     */
    private int width;
    private int height;
    private int state;
    private int progress;
    /**
     * Zero-based index in the category's full list: item i of page p with page size s sits at (p -
     * 1) * s + i, so item 0 of page 3 with size 20 is at 40.
     */
    private int position;
    /**
     * WallpaperUtil.getOriginalDir() plus the converted file name; localThumbnailPath uses
     * getCacheDir() instead.
     */
    private String localPath;
    private String localThumbnailPath;

    public String getWallpaperId() {
        return wallpaperId;
    }

    public void setWallpaperId(String wallpaperId) {
        this.wallpaperId = wallpaperId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPreviews(String previews) {
        this.previews = previews;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrowses(int browses) {
        this.browses = browses;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalThumbnailPath() {
        return localThumbnailPath;
    }

    public void setLocalThumbnailPath(String localThumbnailPath) {
        this.localThumbnailPath = localThumbnailPath;
    }
}
