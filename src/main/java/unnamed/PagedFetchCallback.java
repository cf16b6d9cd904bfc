/*
 * Response handler for PagedDataLoader.loadPage. It stores the result and total counts, adds each
 * parsed item through the item callback, and notifies the refresh listener.
 */
package unnamed;

class PagedFetchCallback implements ResultCallback2 {
    final PagedDataLoader owner;
    final Object token;

    PagedFetchCallback(PagedDataLoader owner, Object token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void onResult(Object result, int errorCode) {
        if (result != null) {
            owner.itemCount = ThemeJsonConverter.getInstance().getResultCount(result);
            owner.totalCount = ThemeJsonConverter.getInstance().getTotal(result);
            ThemeJsonConverter.getInstance().parseAll(result, new PagedFetchItemCallback(this));
            // loading is cleared only inside this check, so without a refresh listener it stays
            // set and later requests return early.
            if (owner.refreshCallback != null) {
                owner.refreshCallback.onDataChanged(owner.itemCount, errorCode);
                owner.loading = false;
            }
            // page advances on every non-null result, even when no listener is set.
            owner.page++;
        } else {
            if (owner.refreshCallback != null) {
                owner.refreshCallback.onDataChanged(0, errorCode);
                owner.loading = false;
            }
        }
    }
}
