/*
 * Response handler for PagedDataLoader.fetchPage. It takes the same steps as PagedFetchCallback
 * but reports to the listener set through loadData.
 */
package unnamed;

class PagedRefreshCallback implements ResultCallback2 {
    final PagedDataLoader owner;
    final Object token;

    PagedRefreshCallback(PagedDataLoader owner, Object token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void onResult(Object result, int errorCode) {
        if (result != null) {
            owner.itemCount = ThemeJsonConverter.getInstance().getResultCount(result);
            owner.totalCount = ThemeJsonConverter.getInstance().getTotal(result);
            ThemeJsonConverter.getInstance().parseAll(result, new PagedRefreshItemCallback(this));
            // loading is cleared only when that listener is set. A null result reports a count of
            // 0 and leaves page unchanged.
            if (owner.callback != null) {
                owner.callback.onDataChanged(owner.itemCount, errorCode);
                owner.loading = false;
            }
            owner.page++;
        } else {
            if (owner.callback != null) {
                owner.callback.onDataChanged(0, errorCode);
                owner.loading = false;
            }
        }
    }
}
