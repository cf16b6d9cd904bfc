/*
 * Inflates a panel with two count texts, wires their taps to ScreenActions, adds it as the window
 * content and then registers with the FloatViewManager. The counts are read from
 * ParameterContainer in the constructor and again on each expand, so they show the values at that
 * moment and do not update while expanded.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

/**
 * 未接来电和未读短信浮动窗口: shows the counts the status handler keeps in slots 3 and 2; a tap
 * opens the call log or the messages.
 */
public class MissCallSmsView extends FloatWindow {
	private LinearLayout contentView;
	private TextView missCallText;
	private TextView smsText;

	public MissCallSmsView(Context context, FloatViewManager floatViewManager) {
		super(context, "miss_call_and_sms", floatViewManager);
		contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.float_miss_call_sms_view, null);
		missCallText = (TextView) contentView.findViewById(R.id.miss_call_count);
		smsText = (TextView) contentView.findViewById(R.id.unread_sms_count);
		missCallText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScreenActions.openCallLog();
			}
		});
		smsText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScreenActions.openSms(null);
			}
		});
		setIconResource(R.drawable.icon_miss_call_sms);
		// Filled once here so the counts are right even before the first expand.
		applyMode();
		super.addContentView(contentView);
		floatViewManager.registerView(this);
	}

	void applyMode() {
		// The int cast drops any fraction of the stored value.
		missCallText.setText(String.valueOf((int) ParameterContainer.getValueAt(3)));
		smsText.setText(String.valueOf((int) ParameterContainer.getValueAt(2)));
	}

	@Override
	public void onShowExpanded() {
		applyMode();
	}

	@Override
	public void onShowIcon() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onRelease() {
	}
}
