/*
 * Runnable that only requests a new layout of its ChannelHorizontalListView, for places where a
 * deferred layout request must be passed as a Runnable.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.view.ChannelHorizontalListView;

public class ChannelLayoutRunnable implements Runnable {
    final ChannelHorizontalListView channelView;
    public ChannelLayoutRunnable(ChannelHorizontalListView channelHorizontalListView) {
        channelView = channelHorizontalListView;
    }

    @Override
    public void run() {
        channelView.requestLayout();
    }
}
