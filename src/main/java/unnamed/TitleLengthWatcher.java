/*
 * Watches the floating-text edit box. After any edit that leaves its length at exactly 12, it
 * shows a max-count toast formatted with the activity's text size value.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;

public class TitleLengthWatcher implements TextWatcher {
	final FloatViewSettingActivity activity;

	public TitleLengthWatcher(FloatViewSettingActivity activity) {
		this.activity = activity;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void afterTextChanged(Editable editable) {
		// The test is for equality, so the toast shows at length 12 but not at 11 or 13.
		if (FloatViewSettingActivity.getTextEdit(activity).length() == 12) {
			String str = activity.getString(R.string.max_count,
					FloatViewSettingActivity.getTextSize(activity));
			// 达到 12 个字符时，Toast 提示
			Toast.makeText(activity.getApplicationContext(), str,
					Toast.LENGTH_SHORT).show();
		}
	}
}
