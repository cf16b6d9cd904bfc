/*
 * Supplies the views a user guide ViewSwitcher flips between; the switcher calls makeView for each
 * child it needs.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.main.UserGuideActivity;

public class UserGuideViewFactory implements ViewSwitcher.ViewFactory {
    final UserGuideActivity activity;
    public UserGuideViewFactory(UserGuideActivity activity) {
        this.activity = activity;
    }

    /**
     * Each view is a transparent ImageView that fills its FrameLayout parent and uses FIT_CENTER,
     * so the whole image stays visible with its aspect ratio kept.
     */
    @Override
    public View makeView() {
        ImageView iview = new ImageView(activity);
        iview.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        iview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return iview;
    }
}
