package unnamed;

import android.graphics.Bitmap;

/**
 * One online wallpaper category as the server lists it: cover url, name, wallpaper count and id,
 * plus the cover bitmap once it is loaded.
 */
public class CategoryItem {

    private final String cover;
    private final String name;
    private final String count;
    private final String categoryId;
    private Bitmap thumbnail;

    public CategoryItem(String cover, String name, String count, String categoryId) {
        this.cover = cover;
        this.name = name;
        this.count = count;
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
