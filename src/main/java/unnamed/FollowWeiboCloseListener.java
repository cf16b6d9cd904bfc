/*
 * Closes the follow screen by finishing its activity when the bound view is clicked; no other
 * state is involved.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.FollowWeiboActivity;

public class FollowWeiboCloseListener implements View.OnClickListener {
    final FollowWeiboActivity activity;
    public FollowWeiboCloseListener( FollowWeiboActivity setting ) {
        activity = setting;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
