/*
 * Paged list of theme keys fetched from a configurable URL with an optional keyword, 21 items per
 * page. fetchPage and loadPage share one loading flag, checked under a lock, so only one request
 * runs at a time. fetchPage reports to the listener given to loadData; loadPage reports to the
 * refresh listener. The response callbacks add keys, store the counts and advance the page number.
 */
package unnamed;

public class PagedDataLoader extends ThemeDataList {
    private String url;

    DataChangeListener callback;
    DataChangeListener refreshCallback;

    int page = 1;
    boolean loading = false;
    private int pageSize = 21;
    int itemCount = 0;
    /**
     * A value of -1 means no response has supplied a total yet, and isReady stays false until one
     * has.
     */
    int totalCount = -1;

    private boolean enabled = true;

    private String keyword = "";

    public void setKeyword(String key) {
        this.keyword = key;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only stores the listener. Fetching starts from refresh, reset, fetchFirstPage or loadPage.
     */
    @Override
    public void loadData(DataChangeListener callback) {
        this.callback = callback;
    }

    public void setRefreshCallback(DataChangeListener refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    public void clearItems() {
        super.clearItems();
        page = 1;
        pageSize = 21;
        itemCount = 0;
        totalCount = -1;
    }

    @Override
    public void release() {
        super.release();
        callback = null;
        refreshCallback = null;
    }

    @Override
    public void refresh() {
        // clearItems resets page to 1 first, so refresh refetches from the first page. reset keeps
        // the current page and items.
        clearItems();
        fetchPage(page, pageSize, keyword);
    }

    @Override
    public void reset() {
        fetchPage(page, pageSize, keyword);
    }

    public void loadPage(int pageNo) {
        // The lock is on the class object, so every instance shares it. The response callbacks are
        // what clear the loading flag.
        synchronized (PagedDataLoader.class) {
            if (loading) {
                return;
            } else {
                loading = true;
            }
        }

        Object token = ThemeDataPool.getLockToken();
        ScreenLockApi.fetchThemePage(url, pageNo, pageSize, keyword, new PagedFetchCallback(this, token));
    }

    @Override
    public boolean isReady() {
        // True once every page has been fetched. For example, with totalCount 50 and pageSize 21,
        // ceil(50/21) is 3, so this becomes true when page reaches 4.
        return totalCount != -1 && page > Math.ceil((float) totalCount / pageSize);
    }

    private void fetchPage(final int pageNo, int pageSize, String keyword) {
        synchronized (PagedDataLoader.class) {
            if (loading) {
                return;
            } else {
                loading = true;
            }
        }

        Object token = ThemeDataPool.getLockToken();
        ScreenLockApi.fetchThemePage(url, pageNo, pageSize, keyword, new PagedRefreshCallback(
                this, token));
    }

    public void fetchFirstPage() {
        fetchPage(1, pageSize, keyword);
    }

    public int getTotalCount() {
        return totalCount;
    }
}
