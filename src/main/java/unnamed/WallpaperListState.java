/*
 * Single shared state for the wallpaper list: the selected category name, the full item list, the
 * last page loaded as cachedItems, paging counts from the server and a Handler.
 * WallpaperListLoader writes items and cachedItems into it only while categoryName equals the
 * category it loaded.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

public class WallpaperListState {
    private static WallpaperListState instance;
    /**
     * Full category list, as long as the total, with placeholders where pages are not yet loaded.
     */
    private ArrayList items;
    private ArrayList cachedItems;
    private String categoryName = null;
    /**
     * WallpaperListLoader sets this to 500 when a response comes back empty.
     */
    protected int categoryIndex;
    private int total;
    private int pageSize;
    private int page;
    private int totalPage;

    public int getCategoryIndex() {
        return categoryIndex;
    }

    public void setCategoryIndex(int gu) {
        this.categoryIndex = gu;
    }

    private Handler handler;

    private WallpaperListState() {

    }

    public static synchronized WallpaperListState getInstance() {
        if (instance == null) {
            instance = new WallpaperListState();
        }
        return instance;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public ArrayList getCachedItems() {
        return cachedItems;
    }

    public void setCachedItems(ArrayList cachedItems) {
        this.cachedItems = cachedItems;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Changing it makes the loader drop responses still arriving for the old category.
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
