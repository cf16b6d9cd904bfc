/*
 * Passes adapter events on to ChannelHorizontalListView. A data change sets the view's reset flag
 * and schedules a redraw and a relayout. Invalidation hands off to the view's own reset routine.
 */
package unnamed;

import android.database.DataSetObserver;

import com.qihoo360.launcher.screenlock.center.view.ChannelHorizontalListView;

public class ChannelDataObserver extends DataSetObserver {
    final ChannelHorizontalListView channelView;

    public ChannelDataObserver(ChannelHorizontalListView channelViewArg) {
        channelView = channelViewArg;
    }

    @Override
    public void onChanged() {
        // Locks the view, the same monitor ChannelGestureListener holds while moving currentX.
        synchronized (channelView) {
            ChannelHorizontalListView.setResetRequested(channelView, true);
        }
        channelView.invalidate();
        channelView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        ChannelHorizontalListView.requestReset(channelView);
    }
}
