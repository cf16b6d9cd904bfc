/*
 * On click, passes the activity's current item from its data iterator to onDetailChanged, while
 * the apply listener calls onDetailLoaded.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.view.BasePreviewActivity;

public class PreviewSetClickListener implements View.OnClickListener {
	final BasePreviewActivity activity;

	public PreviewSetClickListener(BasePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onDetailChanged(activity.dataIterator.getCurrentItem());
	}

}
