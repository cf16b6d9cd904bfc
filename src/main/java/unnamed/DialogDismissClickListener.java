/*
 * Click listener that dismisses the confirm dialog given at construction whenever any view it is
 * attached to is clicked.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.util.TransparentActivity;

public class DialogDismissClickListener implements View.OnClickListener {

	final TransparentActivity activity;
	final ConfirmDialog dialog;

	public DialogDismissClickListener(TransparentActivity act, ConfirmDialog dlg) {
		activity = act;
		dialog = dlg;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
