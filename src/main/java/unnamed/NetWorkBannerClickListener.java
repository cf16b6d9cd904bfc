/*
 * Click listener for network banner items that opens the main center for the clicked item. The
 * clicked view must be a NetWorkBannerItemView, or the cast throws.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.center.NetWorkScreenLockActivity;

public class NetWorkBannerClickListener implements View.OnClickListener {
    final NetWorkScreenLockActivity activity;

    public NetWorkBannerClickListener(NetWorkScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((NetWorkBannerItemView) v).openMainCenter();
    }
}
