/*
 * Shows or hides a channel row's left and right slide hints as its horizontal list scrolls,
 * measuring against the first child's width and the item count. An empty list, or one whose first
 * child is missing, hides both hints.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.center.NetWorkScreenLockActivity;

class ChannelScrollListener implements ScrollListener2 {
    final NetChannelItemView owner;

    final NetWorkScreenLockActivity activity;

    ChannelScrollListener(NetChannelItemView channelView, NetWorkScreenLockActivity activity) {
        this.owner = channelView;
        this.activity = activity;
    }

    @Override
    public void onScroll(int offset) {
        if(owner.channelList.getCount()!=0 && owner.channelList.getChildAt(0) != null){
            int width = owner.channelList.getChildAt(0).getWidth();
            int maxx = width * owner.channelList.getCount();
            // Example: a child width of 100 with 10 items gives maxx 1000, so the left hint hides
            // while offset is under 50 and the right hint hides once offset passes 650.
            if(offset < 0.5 *width){
                owner.slideLeft.setVisibility(View.INVISIBLE);
            }else{
                owner.slideLeft.setVisibility(View.VISIBLE);
            }
            if(offset > maxx - width * 3.5){
                owner.slideRight.setVisibility(View.INVISIBLE);
            }else{
                owner.slideRight.setVisibility(View.VISIBLE);
            }
        }else {
            owner.slideLeft.setVisibility(View.INVISIBLE);
            owner.slideRight.setVisibility(View.INVISIBLE);
        }
    }
}
