/*
 * Asks the host adapter to refresh when a fling starts near the end of the list while the host
 * list reports scrolling up.
 */
package unnamed;

import android.widget.AbsListView;

class PagingScrollListener implements AbsListView.OnScrollListener {
    final BoothGridController host;

    PagingScrollListener(BoothGridController hostArg) {
        host = hostArg;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean hasMorePage = host.listView.isScrollingUp();
        // Near the end means within ten items of the last one. With 50 items, a last visible
        // position of 39 gives 49 >= 49.
        boolean reachedBottom = (view.getLastVisiblePosition() + 10) >= (view.getCount() - 1);
        boolean isScrolling = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;

        if (hasMorePage && reachedBottom && isScrolling) {
            host.adapter.refresh();
        }
    }

}
