/*
 * Confirm dialog that opens with its action button disabled and showing a wait text. Two seconds
 * later it shows a message chosen by Android version and enables the button.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.qihoo360.launcher.screenlock.R;

public class RemoveDoubleLockDialog extends ConfirmDialog implements Handler.Callback
{
	private Handler handler;

	public RemoveDoubleLockDialog(Context context)
	{
		super(context);
		handler = new Handler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ImageView imageLine = (ImageView) this.findViewById(R.id.line);
		imageLine.setVisibility(View.GONE);
		actionButton.setText(R.string.please_wait);
		actionButton.setClickable(false);
		actionButton.setEnabled(false);
		// Any message starts handleMessage, which runs on the thread that created the dialog.
		handler.sendEmptyMessageDelayed(0, 2 * 1000);
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// API 14 and above get msg3; older versions get msg2.
		if (Build.VERSION.SDK_INT > 13)
		{
			messageView.setText(R.string.remove_double_lock_msg3);
		} else
		{
			messageView.setText(R.string.remove_double_lock_msg2);
		}
		actionButton.setText(R.string.ok);
		actionButton.setClickable(true);
		actionButton.setEnabled(true);
		return false;
	}
}
