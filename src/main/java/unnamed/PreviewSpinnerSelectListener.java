/*
 * Stores the selected spinner position in the activity, then redraws the dot indicator from the
 * stored position, which it reads back through the activity's static accessor.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.launcher.screenlock.center.view.BasePreviewActivity;

public class PreviewSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final BasePreviewActivity activity;

	public PreviewSpinnerSelectListener(BasePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		BasePreviewActivity.setPosition(activity, position);
		BasePreviewActivity.updateDotIndicator(activity, BasePreviewActivity.getPosition(activity));
	}

	/**
	 * When the selection is cleared, the last stored position and its indicator stay as they were.
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {
	}

}
