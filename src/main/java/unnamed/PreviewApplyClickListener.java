/*
 * On click, passes the activity's current item from its data iterator to onDetailLoaded. The
 * activity is the only state this listener holds.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.view.BasePreviewActivity;

public class PreviewApplyClickListener implements View.OnClickListener {
	final BasePreviewActivity activity;

	public PreviewApplyClickListener(BasePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onDetailLoaded(activity.dataIterator.getCurrentItem());
	}

}
